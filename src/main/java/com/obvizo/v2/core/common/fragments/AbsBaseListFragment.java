package com.obvizo.v2.core.common.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.epawa.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.utils.GBContentSource;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of a section's (or subsection's) items: the first page is fetched through DataManager
 * from the content source of the section (or of the subsection, when there is one), the next page when the list is scrolled to its end. The adapter comes from generateAdapter and gets
 * every item so far (a copy) in onUpdateAdapterData; a cell click goes to processOnCellClick.
 */
public abstract class AbsBaseListFragment extends Fragment implements IDataManager.ItemsListener, GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener {

    private static final String TAG = AbsBaseListFragment.class.getSimpleName();

    protected String mSectionId;
    /** The subsection shown, -1 for the whole section. */
    protected int mSubsectionIndex = -1;

    private GBRecyclerView mRecyclerView;
    private GBBaseRecyclerAdapter mAdapter;
    private final List<Object> mItemsList = new ArrayList<>();
    private String mNextPage;
    private boolean mLoading;
    private boolean mFirstPageLoaded;

    /**
     * The empty constructor is used when the platform re-creates the fragment; the section then
     * comes from the arguments in onCreate.
     */
    public AbsBaseListFragment() {
    }

    public AbsBaseListFragment(String sectionId, int subsectionIndex) {
        // The arguments carry the section and subsection through re-creation, where the fields
        // start empty.
        setArguments(SimpleNavbarFragment.sectionArguments(sectionId, subsectionIndex));
        mSectionId = sectionId;
        mSubsectionIndex = subsectionIndex;
    }

    /** The adapter of the list, given the activity. */
    protected abstract GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId);

    /** A tap on the cell at position (its indicator). */
    protected abstract void processOnCellClick(View view, GBRecyclerViewIndicator indicator, int position);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The current fields are the defaults, so a missing key keeps the constructor's value.
            mSectionId = getArguments().getString(SimpleNavbarFragment.ARG_SECTION_ID, mSectionId);
            mSubsectionIndex = getArguments().getInt(SimpleNavbarFragment.ARG_SUBSECTION_INDEX, mSubsectionIndex);
        }
        // Made in onCreate, not onCreateView, so the adapter and its items outlive a re-created
        // view.
        mAdapter = generateAdapter(getActivity(), mSectionId);
        mAdapter.setOnClickRecyclerAdapterViewListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(getActivity());
        mRecyclerView = new GBRecyclerView(getActivity());
        mRecyclerView.setId(R.id.list_recycler);
        mRecyclerView.setGBAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) false means the list is at its bottom. A null mNextPage
                // means no page is left, and mLoading blocks a second request while onScrolled
                // keeps firing.
                if (!recyclerView.canScrollVertically(1) && mNextPage != null && !mLoading) {
                    loadPage(mNextPage);
                }
            }
        });
        view.addView(mRecyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A re-created view keeps its items; the first page is requested again only if it never
        // arrived, e.g. after itemsNotRetrieved.
        if (!mFirstPageLoaded && !mLoading) {
            loadPage(getContentSource().getRequestStringWithSortReplacement());
        }
        return view;
    }

    /** The section's content source, or the subsection's when the list shows one. */
    protected GBContentSource getContentSource() {
        return mSubsectionIndex >= 0 ? Settings.getGbsettingsSectionsSubsectionsContentsourceObject(mSectionId, mSubsectionIndex)
                : Settings.getGbsettingsSectionsContentsourceObject(mSectionId);
    }

    private void loadPage(String request) {
        // Set before the request and cleared by both callbacks, so a failed page can be retried on
        // the next scroll.
        mLoading = true;
        DataManager.instance().retrieveItems(request, getContentSource().useGeoloc(), false, this);
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer itemsContainer) {
        mLoading = false;
        mFirstPageLoaded = true;
        // Pages are appended; the next-page token is replaced, and null ends paging.
        mItemsList.addAll(itemsContainer.items);
        mNextPage = itemsContainer.nextPage;
        // A copy, so the adapter never shares mItemsList, which later pages keep growing.
        onUpdateAdapterData(new ArrayList<>(mItemsList));
    }

    @Override
    public void itemsNotRetrieved() {
        mLoading = false;
        GBLog.w(TAG, "Items not retrieved for section " + mSectionId);
    }

    /** Shows the items (every page so far) in the adapter, in place of the previous ones. */
    protected void onUpdateAdapterData(List<Object> items) {
        mAdapter.addListData(items, true);
    }

    @Override
    public void onItemClick(View view, GBRecyclerViewIndicator indicator, int position) {
        processOnCellClick(view, indicator, position);
    }

    /**
     * Space around the list's cells: asPadding puts it inside the list (cells scroll through it),
     * else around the list.
     */
    protected void setTemplateMargins(int left, int top, int right, int bottom, boolean asPadding) {
        // Needs onCreateView to have run, since mRecyclerView is made there. Without clipping,
        // cells scroll through the padding.
        if (asPadding) {
            mRecyclerView.setPadding(left, top, right, bottom);
            mRecyclerView.setClipToPadding(false);
        } else {
            // The cast holds because onCreateView adds the list to a FrameLayout with FrameLayout
            // params.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            mRecyclerView.setLayoutParams(params);
        }
    }

    public GBBaseRecyclerAdapter getRecyclerAdapter() {
        return mAdapter;
    }

    public GBRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /** The items of every page loaded so far. */
    public List<Object> getmItemsList() {
        // The live list, not a copy: changes to it appear in the next copy sent to
        // onUpdateAdapterData.
        return mItemsList;
    }
}
