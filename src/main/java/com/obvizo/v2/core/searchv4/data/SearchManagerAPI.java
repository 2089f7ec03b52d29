/*
 * Runs keyword searches and next-page loads against the section's configured content source, one
 * tracked background request at a time through a single shared instance. Starting a request
 * cancels the previous task, and the worker then disconnects the last URL fetched, which
 * lastUrlRequest tracks. When a response carries a no-cache URL, it is first delivered as an
 * interim result and then replaced by a second fetch of that URL, so a listener can be called
 * twice per request. Listeners are held weakly and are called on the UI thread with a flag that
 * marks load-more results.
 */
package com.obvizo.v2.core.searchv4.data;

import android.os.AsyncTask;
import android.os.Build;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.models.GBSearchResponseData;
import com.obvizo.v2.data.Settings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchManagerAPI {

	private static final String TAG = "SearchManagerAPI";

	public interface OnSearchAPIResponse {
		public void onAPIResponse(GBSearchResponseData response, boolean loadingMore);
	};

	/**
	 * Task most recently started; each new request replaces it, so only one search or load-more is
	 * tracked.
	 */
	private AsyncTask mPendingAsyncTask;
	/**
	 * URL of the latest fetch, kept so it can be disconnected; cleared after a disconnect and when
	 * a task finishes.
	 */
	private String lastUrlRequest;
	private static SearchManagerAPI instance;

	private SearchManagerAPI() {
	}

	public static SearchManagerAPI getInstance() {
		if (instance == null) {
			instance = new SearchManagerAPI();
		}
		return instance;
	}

	private String getAPISearchURL(String sectionId) {
		return Settings.getGbsettingsSectionsContentsourceObject(sectionId).getRequestString();
	}

	private Map<String, String> getAPISearchParams(String sectionId, String targetId, String keywords) {
		Map<String, String> params = new HashMap<String, String>();
		// Runs of whitespace become single commas, e.g. "red  shoes" becomes "red,shoes"; keywords
		// that isStringValid rejects are sent unchanged.
		params.put("keyword", Utils.isStringValid(keywords) ? keywords.replaceAll("\\s+", ",") : keywords);
		List<String> listSectionIds = new ArrayList<>(Settings.getGbsettingsSectionsSortingTabsSearchableSectionIds(sectionId, targetId));
		if(listSectionIds != null && !listSectionIds.isEmpty()){
			// Searchable section ids are joined with commas, e.g. [s1, s2] gives "s1,s2"; with no
			// ids, no sections parameter is sent.
			StringBuilder sb = new StringBuilder();
            for(int i=0; i < listSectionIds.size(); i++){
                if (sb.length() > 0)
                    sb.append(",");
                sb.append(listSectionIds.get(i));
            }
			params.put("sections", sb.toString());
		}
		return params;
	}

	/**
	 * includeParams decides whether the keyword and section parameters go with the request.
	 */
	public GBSearchResponseData doGetSearchResults(String sectionId, String requestURl, String targetId, String keywords,boolean includeParams) {
		this.lastUrlRequest = requestURl;
		HttpResult result = GBNetworkManager.instance().get(requestURl, includeParams ? getAPISearchParams(sectionId, targetId, keywords) : null);
		GBSearchResponseData data = new GBSearchResponseData(result);
		data.setSearchKeywords(keywords);
		return data;
	}
	
	/**
	 * Fetches a ready-made URL without query parameters, as used for no-cache and next-page links.
	 */
	public GBSearchResponseData doGetSearchResults(String requestURl,String keywords) {
		this.lastUrlRequest = requestURl;
		HttpResult result = GBNetworkManager.instance().get(requestURl, null, null , 60000);
		GBSearchResponseData data = new GBSearchResponseData(result);
		data.setSearchKeywords(keywords);
		return data;
	}


	public void executeSearchRequest(final String sectionId, final String targetId,final String keywords, OnSearchAPIResponse listener,boolean forceParams) {
		// A weak reference lets the task finish without keeping the listener alive; once the
		// listener is collected, results are dropped.
		final WeakReference<OnSearchAPIResponse> wrListener = new WeakReference<>(listener);
		forceStopLastRequest();
		mPendingAsyncTask = new AsyncTask<Object, GBSearchResponseData, GBSearchResponseData>() {
			
			
			protected GBSearchResponseData doInBackground(Object... args) {
				// Runs on the worker thread, so the previous request's connection is closed before
				// the new one opens.
				disconnectLastRequest();
				GBSearchResponseData response = doGetSearchResults(sectionId, getAPISearchURL(sectionId), targetId, keywords, true);
				// The first response is shown at once, and the fresh result from the no-cache URL
				// follows in onPostExecute.
				if(Utils.isStringNonNull(response.getNoCacheUrl())){
					publishProgress(response);					
					response = doGetSearchResults( response.getNoCacheUrl(), keywords);
					
				}
				return response; 
			};


			protected void onProgressUpdate(GBSearchResponseData... values) {
				super.onProgressUpdate(values);
				if (wrListener != null && wrListener.get() != null && values != null && values.length>0){
					GBSearchResponseData response = values[0];
					// Only an ok interim response reaches the listener.
					if(response.isOk()){
						wrListener.get().onAPIResponse(response,false);
					}
				}
				
			}

			protected void onPostExecute(GBSearchResponseData result) {
				if (wrListener != null && wrListener.get() != null) {
					// The final result is passed on even when it is not ok, so listeners must
					// check it themselves.
					wrListener.get().onAPIResponse(result,false);
				}
				cleanRequest();
				super.onPostExecute(result);
			};
		};
		if (mPendingAsyncTask != null){
			// From Honeycomb on, the thread pool executor lets the task run beside other
			// AsyncTasks instead of queueing behind them.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
		        mPendingAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		    else 
		    	mPendingAsyncTask.execute();
		}
	
	}
	
	public void executeLoadMoreRequest(final GBSearchResponseData lastSearchResponse,OnSearchAPIResponse listener) {
		final WeakReference<OnSearchAPIResponse> wrListener = new WeakReference<>(listener);

		// Without a previous response or a next-page URL this does nothing and leaves any running
		// task alone.
		if(lastSearchResponse != null && Utils.isStringNonNull(lastSearchResponse.getNextPage())){
			forceStopLastRequest();
			mPendingAsyncTask = new AsyncTask<Void, GBSearchResponseData, GBSearchResponseData>() {
				
				
				protected GBSearchResponseData doInBackground(Void... args) {
					disconnectLastRequest();
					// The previous page's keywords are carried over so each page response keeps
					// the same search terms.
					GBSearchResponseData response = doGetSearchResults( lastSearchResponse.getNextPage(),lastSearchResponse.getSearchKeywords());
					if(Utils.isStringNonNull(response.getNoCacheUrl())){
						publishProgress(response);					
						response = doGetSearchResults( response.getNoCacheUrl(), response.getSearchKeywords());
						
					}
					return response; 
						
				};


				protected void onProgressUpdate(GBSearchResponseData... values) {
					super.onProgressUpdate(values);
					// Unlike a first search, the interim page is passed on without an isOk check.
					if (wrListener != null && wrListener.get() != null && values != null && values.length>0){
						GBSearchResponseData response = values[0];
						wrListener.get().onAPIResponse(response,true);
					}
				}

				protected void onPostExecute(GBSearchResponseData result) {
					if (wrListener != null && wrListener.get() != null) {
						wrListener.get().onAPIResponse(result,true);
					}
					cleanRequest();
					super.onPostExecute(result);
				};
			}.execute();
		}
	}

	/**
	 * Disconnects only when a URL is recorded, then clears it, so a second call does not
	 * disconnect the same URL again.
	 */
	private void disconnectLastRequest() {
		if (Utils.isStringNonNull(lastUrlRequest)) {
			GBNetworkManager.instance().disconnectHTTPConnection(lastUrlRequest);
			cleanRequest();
		}
	}

	private void forceStopLastRequest() {
		if (mPendingAsyncTask != null 
				&& mPendingAsyncTask.getStatus() != AsyncTask.Status.FINISHED 
				&& !mPendingAsyncTask.isCancelled()) {
			// A cancelled AsyncTask skips onPostExecute, so the old listener gets no final result
			// from it.
			mPendingAsyncTask.cancel(true);
		}
		// Cleared even when the task had already finished, so a finished task is never held for a
		// later cancel.
		mPendingAsyncTask = null;
	}

	private void cleanRequest() {
		lastUrlRequest = null;
	}

}
