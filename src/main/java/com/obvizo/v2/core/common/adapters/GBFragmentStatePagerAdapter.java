package com.obvizo.v2.core.common.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.lang.ref.WeakReference;

/**
 * The pages of a section: one per subsection (one page when the section has none), each made by
 * createFragmentTemplate from the section's template.
 */
public abstract class GBFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    /** The pages alive now, by position. */
    protected final SparseArray<WeakReference<Fragment>> mFragList = new SparseArray<>();
    protected String mSectionId;
    protected SettingsConstants.TemplateType mTemplateType;
    protected SettingsConstants.ModuleType mModuleType;
    protected boolean hasSubsections;
    /** The number of pages: the subsections, or 1 without subsections. */
    protected int mSubsectionsCount;

    public GBFragmentStatePagerAdapter(FragmentManager fm, String sectionId, SettingsConstants.TemplateType templateType, SettingsConstants.ModuleType moduleType) {
        super(fm);
        mSectionId = sectionId;
        mTemplateType = templateType;
        mModuleType = moduleType;
        int count = Settings.getGbsettingsSectionsSubsectionsCount(sectionId);
        // Subsections count only when enabled and more than zero. Enabled with 3 gives 3 pages;
        // enabled with 0 gives 1 page showing the whole section.
        hasSubsections = Settings.getGbsettingsSectionsSubsectionsEnabled(sectionId) && count > 0;
        mSubsectionsCount = hasSubsections ? count : 1;
    }

    /**
     * The page at position: subsectionIndex is the subsection it shows (position), -1 when the
     * section has no subsections.
     */
    public abstract Fragment createFragmentTemplate(String sectionId, int subsectionIndex, SettingsConstants.TemplateType templateType, int position);

    @Override
    public Fragment getItem(int position) {
        // -1 makes the page show the whole section rather than a subsection.
        return createFragmentTemplate(mSectionId, hasSubsections ? position : -1, mTemplateType, position);
    }

    @Override
    public int getCount() {
        return mSubsectionsCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With subsections, the tab title is the subsection's at that position; otherwise the one
        // page takes the section title.
        return hasSubsections ? Settings.getGbsettingsSectionsSubsectionsTitle(mSectionId, position) : Settings.getGbsettingsSectionsTitle(mSectionId);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Weak, so this map alone keeps no page alive; destroyItem drops the entry.
        mFragList.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Dropped before the page is torn down, so the map never lists a page being destroyed.
        mFragList.remove(position);
        super.destroyItem(container, position, object);
    }
}
