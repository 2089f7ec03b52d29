/*
 * Feeds a view pager with one search-result fragment per target, each built once in the
 * constructor together with its tab title from the section settings. A search is sent to every
 * fragment at once, each told whether it is on the selected tab, and page changes are forwarded to
 * the matching fragment.
 */
package com.obvizo.v2.core.searchv4.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obvizo.v2.core.searchv4.fragments.SearchResultFragment;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

public class SearchSectionPagerAdapter extends FragmentPagerAdapter {

	
	private List<String> listTargets;
	private List<SearchResultFragment> listFragments;
	private List<String> listTitles;
	private String sectionId;

	public SearchSectionPagerAdapter(FragmentManager fm, String parentSectionId, List<String> listTargets) {
		super(fm);
		this.listTargets = listTargets;
		this.sectionId = parentSectionId;
		 listTitles = new ArrayList<>();
		 listFragments = new ArrayList<>();
		// Fragments and titles are added in the same order as listTargets, so one position indexes
		// all three lists.
		for (String target : listTargets) {
			listFragments.add(SearchResultFragment.newInstance(parentSectionId, target));
			listTitles.add(Settings.getGbsettingsSectionsSortingTabsTitle(parentSectionId, target));
		}
	}
	

	@Override
	public Fragment getItem(int position) {
		return listFragments.get(position);
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return listTitles.get(position);
	}


	@Override
	public int getCount() {
		return listTargets.size();
	}

	public void executeSearch(String keyword, int currentTabSelected) {
		for (int i = 0; i < listFragments.size(); i++) {
			// Every fragment runs the search, not just the visible one; the boolean is true only
			// for the tab at currentTabSelected, and an index outside the range marks none.
			listFragments.get(i).doSearchKeyword(keyword, i == currentTabSelected);
		}
	}
	
	public void notifyPageSelected(int position){
		listFragments.get(position).notifyPageSelected();
	}

}
