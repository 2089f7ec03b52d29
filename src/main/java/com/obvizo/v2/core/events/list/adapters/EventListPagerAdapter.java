/*
 * Supplies the pages of the event card list pager. The base adapter, set up for the EVENT module,
 * calls createFragmentTemplate for each page. Only the AGENDA_LIST_EXPANDABLE template gives an
 * event card list.
 */
package com.obvizo.v2.core.events.list.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.obvizo.v2.core.common.adapters.GBFragmentStatePagerAdapter;
import com.obvizo.v2.core.common.fragments.NotFoundFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.events.list.fragments.EventListCard;
import com.obvizo.v2.data.SettingsConstants;

public class EventListPagerAdapter extends GBFragmentStatePagerAdapter {
    private static final String                TAG = EventListPagerAdapter.class.getSimpleName();

    public EventListPagerAdapter(FragmentManager fm, String sectionId, SettingsConstants.TemplateType templateType) {
        super(fm, sectionId, templateType, SettingsConstants.ModuleType.EVENT);
    }

    @Override
    public Fragment createFragmentTemplate(String sectionId, int fragmentIndex, SettingsConstants.TemplateType template, int position) {
        Fragment fragment;
        switch(template){
            case AGENDA_LIST_EXPANDABLE:
                fragment = new EventListCard(sectionId, fragmentIndex);
                break;
            default:
                // An unsupported template still returns a page: a NotFoundFragment for the
                // section, after a warning is logged.
                GBLog.w(TAG, "Cannot instanciate list template for section" + sectionId);
                fragment = new NotFoundFragment(sectionId);
        }

        return fragment;
    }
}
