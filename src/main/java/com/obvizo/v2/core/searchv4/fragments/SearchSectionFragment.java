/*
 * onCreateView builds the field, the recent list and the tab pager inside the navbar fragment's
 * content view. A search comes from the field's editor action or a tap on a recent row, and both
 * go through search(). search() records the words in RecentSearchManager, reloads the recent list,
 * shows the pager and hands the words and the current tab index to the pager adapter. Page
 * selections are forwarded to the same adapter. Every view field is set only in onCreateView, so
 * search() must not be called before it.
 */
package com.obvizo.v2.core.searchv4.fragments;

import android.os.Bundle;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.epawa.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.searchv4.adapters.RecentSearchsRecyclerAdapter;
import com.obvizo.v2.core.searchv4.adapters.SearchSectionPagerAdapter;
import com.obvizo.v2.core.searchv4.data.RecentSearchManager;
import com.obvizo.v2.core.searchv4.indicators.RecentSearchRecyclerIndicator;
import com.obvizo.v2.data.Settings;

/**
 * A search section: a search field, the section's recent searches (shown until a search is made,
 * and again when the field is touched; a tap searches one again) and the results, one tab per
 * search target of the section's sorting settings.
 */
public class SearchSectionFragment extends SimpleNavbarFragment {

    private EditText mSearchField;
    private GBRecyclerView mRecentList;
    private RecentSearchsRecyclerAdapter mRecentAdapter;
    private ViewPager mPager;
    private SearchSectionPagerAdapter mPagerAdapter;

    /**
     * The no-argument constructor lets the framework recreate the fragment from saved state.
     */
    public SearchSectionFragment() {
    }

    public SearchSectionFragment(String sectionId) {
        super(sectionId, -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view comes first, because the content layout is added into its
        // getContentView().
        View view = super.onCreateView(inflater, container, savedInstanceState);
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        getContentView().addView(content);

        mSearchField = new EditText(getActivity());
        mSearchField.setSingleLine(true);
        // Only the keyboard's search key is offered, but the listener below runs on any editor
        // action from this field.
        mSearchField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView field, int actionId, KeyEvent event) {
                // The whole field text is searched, whatever actionId or key event arrived;
                // returning true consumes the action.
                search(field.getText().toString());
                return true;
            }
        });
        mSearchField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field shows the recent searches again; the pager keeps its tabs and
                // results while it is hidden.
                showResults(false);
            }
        });
        content.addView(mSearchField);

        mRecentAdapter = new RecentSearchsRecyclerAdapter(getActivity(), mSectionId);
        // The reset flag replaces any rows with the section's stored recent searches.
        mRecentAdapter.addListData(RecentSearchManager.getInstance().getListRecentSearchs(mSectionId), true);
        mRecentAdapter.setOnClickRecyclerAdapterViewListener(new GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener() {
            @Override
            public void onItemClick(View cell, GBRecyclerViewIndicator indicator, int position) {
                // A tapped row goes through search() like typed words, so the field also shows the
                // tapped words.
                search(((RecentSearchRecyclerIndicator) indicator).getSearch());
            }
        });
        mRecentList = new GBRecyclerView(getActivity());
        mRecentList.setGBAdapter(mRecentAdapter);
        content.addView(mRecentList);

        // The pager layout is inflated into the vertical content under the field and the recent
        // list, and the pager is then looked up from the root view.
        inflater.inflate(R.layout.common_pager_fragment, content, true);
        mPager = (ViewPager) view.findViewById(R.id.multicat_pager);
        ViewPager.LayoutParams stripParams = new ViewPager.LayoutParams();
        stripParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        stripParams.gravity = Gravity.TOP;
        // The tab strip is added as a child of the pager and laid at its top, so it shows the tab
        // titles above the pages.
        mPager.addView(new PagerTabStrip(getActivity()), stripParams);
        // There is one tab for each search target enabled in the section's sorting settings.
        mPagerAdapter = new SearchSectionPagerAdapter(getChildFragmentManager(), mSectionId, Settings.getGbsettingsSectionsSortingTargetsEnabled(mSectionId));
        mPager.setAdapter(mPagerAdapter);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The selection is passed on because a result tab that was not current when the
                // words arrived has not searched yet (see
                // SearchResultFragment.notifyPageSelected).
                mPagerAdapter.notifyPageSelected(position);
            }
        });
        // The screen opens on the recent searches, with the pager hidden.
        showResults(false);
        return view;
    }

    /** Searches the words in every tab (the shown one at once) and keeps them first in the recent searches. */
    public void search(String keyword) {
        // The words are trimmed before they are checked, stored and searched, so "  news " becomes
        // "news".
        keyword = keyword.trim();
        if (!Utils.isStringValid(keyword)) {
            // Input rejected after trimming returns before the field, the history or the visible
            // list change.
            return;
        }
        // The field shows the trimmed words, which matters when they came from a recent row.
        mSearchField.setText(keyword);
        RecentSearchManager.getInstance().putSearch(mSectionId, keyword);
        // The whole list is reloaded with reset after putSearch, so the rows follow the order the
        // manager keeps.
        mRecentAdapter.addListData(RecentSearchManager.getInstance().getListRecentSearchs(mSectionId), true);
        showResults(true);
        // The current tab index is passed so that only that tab searches at once.
        mPagerAdapter.executeSearch(keyword, mPager.getCurrentItem());
    }

    private void showResults(boolean results) {
        // Exactly one of the recent list and the pager is visible at any time.
        mRecentList.setVisibility(results ? View.GONE : View.VISIBLE);
        mPager.setVisibility(results ? View.VISIBLE : View.GONE);
    }

    public ViewPager getPager() {
        return mPager;
    }
}
