/*
 * Supplies the pages of the event map list pager. The base adapter is given the section, the
 * template and the EVENT module, and it calls createFragmentTemplate to build each page. Here the
 * template is mapped to a fragment class, and every page is given the listener held by this
 * adapter.
 */
package com.obvizo.v2.core.events.list.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.obvizo.v2.core.common.adapters.GBFragmentStatePagerAdapter;
import com.obvizo.v2.core.common.fragments.NotFoundFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.events.list.fragments.EventListMapExpandable;
import com.obvizo.v2.core.events.list.fragments.EventListMapPagerFragment;
import com.obvizo.v2.data.SettingsConstants;

public class EventListMapPagerAdapter extends GBFragmentStatePagerAdapter {
    private static final String TAG = EventListMapPagerAdapter.class.getSimpleName();
    /**
     * Passed unchanged to every expandable map-list page created here.
     */
    private EventListMapPagerFragment.MapsListListener    mMapsListListener;

    public EventListMapPagerAdapter(FragmentManager fm, String sectionId, SettingsConstants.TemplateType templateType, EventListMapPagerFragment.MapsListListener listener) {
        super(fm, sectionId, templateType, SettingsConstants.ModuleType.EVENT);
        this.mMapsListListener = listener;
    }

    @Override
    public Fragment createFragmentTemplate(String sectionId, int fragmentIndex, SettingsConstants.TemplateType template, int position) {
        Fragment fragment;
        switch(template){
            case AGENDA_LIST_MAP_EXPANDABLE:
                fragment = new EventListMapExpandable(sectionId, fragmentIndex, mMapsListListener);
                break;
            default:
                // Any other template logs a warning and returns a NotFoundFragment, so the pager
                // always gets a page, never null.
                GBLog.w(TAG, "Cannot instanciate list template for section" + sectionId);
                fragment = new NotFoundFragment(sectionId);
        }

        return fragment;
    }

}
