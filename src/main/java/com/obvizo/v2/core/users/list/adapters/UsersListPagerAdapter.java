/*
 * Supplies the pages of a user-list pager, one fragment per page, in a grid or a classic layout.
 * When the section enables more than one sorting target, each page is a sorting target and all
 * pages share the subsection set through refreshPagerWithTabs. Otherwise pages follow the
 * inherited subsection count with a single sort order. In the first mode getItemPosition reports
 * every page as gone, so a data-set change rebuilds all pages with the current subsection.
 */
package com.obvizo.v2.core.users.list.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.obvizo.v2.core.common.adapters.GBFragmentStatePagerAdapter;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.users.list.fragments.UsersListClassicFragment;
import com.obvizo.v2.core.users.list.fragments.UsersListGridFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

public class UsersListPagerAdapter extends GBFragmentStatePagerAdapter {
    
    public interface UsersListMapListener {
		public void refreshMapPoints(ArrayList<GBItem> mainItemsAll, final int subSectionId, String sortingTarget);
	}

	private UsersListMapListener mUserListMapListener;
	private List<String> mSortingTargets;
	/**
	 * Starts at 0 and is forced to -1 when the section has no subsections.
	 */
	private int mCurrentSubsection;

	public UsersListPagerAdapter(FragmentManager fm, String sectionId, SettingsConstants.TemplateType templateType, UsersListMapListener mapListener) {
		super(fm, sectionId, templateType, SettingsConstants.ModuleType.USERLIST);
		mUserListMapListener = mapListener;
		mSortingTargets = Settings.getGbsettingsSectionsSortingTargetsEnabled(sectionId);
	}
	
	public void refreshPagerWithTabs(int subsectionId) {
		mCurrentSubsection = subsectionId;
	}
	
	@Override
	public int getCount() {
		// Targets alpha and date give two pages, while a single target or none falls back to the
		// subsection count.
		return mSortingTargets.size() > 1 ? mSortingTargets.size() : mSubsectionsCount;
	}

	@Override
	public Fragment createFragmentTemplate(String sectionId, int subsectionId, SettingsConstants.TemplateType templateType, int position) {
		// Only position and the inherited fields are used below; the method's other parameters are
		// ignored.
		if (!hasSubsections) {
			mCurrentSubsection = -1;
		}
		Fragment fragment = null;
		if (mSortingTargets.size() > 1) {
			fragment = createUserFragment(mSectionId, mCurrentSubsection, mSortingTargets.get(position), mTemplateType);
		} else if (mSortingTargets.size() == 1) {
			// Pages are subsections here, so position serves as the subsection id, or -1 without
			// subsections. With no enabled targets the sort falls back to "alpha".
			fragment = createUserFragment(mSectionId, hasSubsections ? position : -1, mSortingTargets.get(0), mTemplateType);
		} else {
			fragment = createUserFragment(mSectionId, hasSubsections ? position : -1, "alpha", mTemplateType);
		}
		return fragment;
	}
	
	private Fragment createUserFragment(String sectionId, int subsectionId, String sortingTarget, SettingsConstants.TemplateType templateType) {
		Fragment fragment = null;
        // USER_LIST_GRID gets the grid fragment; every other template type gets the classic list.
        switch (templateType) {
            case USER_LIST_GRID:
                fragment = new UsersListGridFragment(sectionId, subsectionId, sortingTarget, mUserListMapListener);
                break;
			default:
                fragment = new UsersListClassicFragment(sectionId, subsectionId, sortingTarget, mUserListMapListener);
                break;				
		}
        return fragment;
	}

	@Override
    public int getItemPosition(Object object) {
		if (mSortingTargets.size() > 1) {
			return POSITION_NONE;
		}
		return super.getItemPosition(object);
	}
}
