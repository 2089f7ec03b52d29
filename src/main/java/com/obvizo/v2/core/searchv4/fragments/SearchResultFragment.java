package com.obvizo.v2.core.searchv4.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.GBSearchResponseData;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.searchv4.data.SearchManagerAPI;
import com.obvizo.v2.core.searchv4.indicators.SearchResultRecyclerIndicator;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * The results of one tab (search target) of a search section. The keyword reaches every tab, but
 * only the tab shown searches at once; another searches when it is selected, since the search API
 * runs one request at a time. The next page loads when the list is scrolled to its end. A tap on a
 * result opens it as its section's list does.
 */
public class SearchResultFragment extends Fragment implements SearchManagerAPI.OnSearchAPIResponse, GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener {

    private static final String ARG_PARENT_SECTION_ID = "parentSectionId";
    private static final String ARG_TARGET = "target";

    private String mParentSectionId;
    private String mTarget;
    /** The words to show the results of, and the words of the results shown or loading. */
    private String mKeyword;
    private String mSearchedKeyword;
    /**
     * True from a request's start until its answer. It stops load-more from sending the same page
     * twice, and it lets search() send a keyword again.
     */
    private boolean mLoading;
    /**
     * Null until the first answer and while a new keyword loads. Load-more needs its next page.
     */
    private GBSearchResponseData mLastResponse;
    private final List<GBItem> mItems = new ArrayList<>();
    private GBBaseRecyclerAdapter<GBItem> mAdapter;
    private GBRecyclerView mRecyclerView;

    public static SearchResultFragment newInstance(String parentSectionId, String target) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARG_PARENT_SECTION_ID, parentSectionId);
        arguments.putString(ARG_TARGET, target);
        fragment.setArguments(arguments);
        // Set now too: the keyword may reach a tab that the pager has not created yet.
        fragment.mParentSectionId = parentSectionId;
        fragment.mTarget = target;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParentSectionId = getArguments().getString(ARG_PARENT_SECTION_ID);
        mTarget = getArguments().getString(ARG_TARGET);
        mAdapter = new GBBaseRecyclerAdapter<GBItem>(getActivity(), mParentSectionId) {
            @Override
            public void addListData(List<GBItem> data, boolean reset) {
                List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
                for (GBItem item : data) {
                    indicators.add(new SearchResultRecyclerIndicator(item));
                }
                addGBListIndicators(indicators, reset);
            }

            @Override
            public GBRecyclerLayoutManagerType getLayoutManagerType() {
                return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
            }

            @Override
            public int getGBColumnsCount() {
                return 1;
            }
        };
        // Answers that came before onCreate are shown at once. A keyword can reach a tab whose
        // adapter is not built yet, so its items wait in mItems.
        mAdapter.addListData(new ArrayList<>(mItems), true);
        mAdapter.setOnClickRecyclerAdapterViewListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRecyclerView = new GBRecyclerView(getActivity());
        mRecyclerView.setGBAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false only at the list's end. A page is asked only
                // when no request runs and the last answer names a next page.
                if (!recyclerView.canScrollVertically(1) && !mLoading && mLastResponse != null && mLastResponse.getNextPage() != null) {
                    mLoading = true;
                    SearchManagerAPI.getInstance().executeLoadMoreRequest(mLastResponse, SearchResultFragment.this);
                }
            }
        });
        return mRecyclerView;
    }

    public void doSearchKeyword(String keyword, boolean isCurrentTab) {
        mKeyword = keyword;
        if (isCurrentTab) {
            search();
        }
    }

    public void notifyPageSelected() {
        search();
    }

    /** Searches the keyword unless its results are shown; again when its request was dropped for another tab's. */
    private void search() {
        // Returns when there is no keyword, or when this keyword's results are already in. The
        // same keyword while still loading is sent again, because the API may have dropped it for
        // another tab's request.
        if (mKeyword == null || (mKeyword.equals(mSearchedKeyword) && !mLoading)) {
            return;
        }
        mSearchedKeyword = mKeyword;
        mLoading = true;
        // Cleared so that load-more cannot ask for a page of the previous keyword's answer.
        mLastResponse = null;
        SearchManagerAPI.getInstance().executeSearchRequest(mParentSectionId, mTarget, mKeyword, this, true);
    }

    @Override
    public void onAPIResponse(GBSearchResponseData response, boolean loadingMore) {
        mLoading = false;
        mLastResponse = response;
        // A new search replaces the list; a next page adds to it.
        if (!loadingMore) {
            mItems.clear();
        }
        mItems.addAll(response.getItems());
        // The adapter is null before onCreate; onCreate then shows mItems.
        if (mAdapter != null) {
            // The whole list is passed with reset, as a new list each time, rather than only the
            // new page.
            mAdapter.addListData(new ArrayList<>(mItems), true);
        }
    }

    /** An article, event or sound opens its detail screen in its section; a user opens nothing, as in the users lists. */
    @Override
    public void onItemClick(View view, GBRecyclerViewIndicator indicator, int position) {
        // The position indexes mItems directly: the adapter makes one row per item, in the same
        // order, with no header row.
        GBItem item = mItems.get(position);
        String sectionId = getItemSectionId(item);
        switch (item.getItemType()) {
            case ARTICLE:
                startActivity(NavigationAndDetailsFactory.createArticleDetailIntent(getActivity(), sectionId, (GBArticle) item));
                break;
            case EVENT:
                startActivity(NavigationAndDetailsFactory.createEventDetailIntent(getActivity(), sectionId, (GBEvent) item));
                break;
            case SOUND:
                // The whole result list is passed as the sound list, with the tapped position as
                // its index.
                startActivity(NavigationAndDetailsFactory.createSoundDetailIntent(sectionId, mItems, position, getActivity(),
                        Settings.getGbsettingsSectionsService(sectionId), -1));
                break;
            default:
                break;
        }
    }

    /**
     * The section of a result: the search answer does not name it, so the tab's first searched
     * section of the result's kind (ARTICLE, EVENT, SOUND); the search section when there is none.
     */
    private String getItemSectionId(GBItem item) {
        for (String sectionId : Settings.getGbsettingsSectionsSortingTabsSearchableSectionIds(mParentSectionId, mTarget)) {
            // Compared by constant name, so the section type and the item type need only share
            // names.
            if (Settings.getGbsettingsSectionsType(sectionId).name().equals(item.getItemType().name())) {
                return sectionId;
            }
        }
        return mParentSectionId;
    }

    public GBBaseRecyclerAdapter<GBItem> getRecyclerAdapter() {
        return mAdapter;
    }

    public GBRecyclerView getRecyclerView() {
        return mRecyclerView;
    }
}
