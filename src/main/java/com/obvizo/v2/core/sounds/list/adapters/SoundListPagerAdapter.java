/*
 * Supplies the fragments behind a sound section's pager and lets callers reach a page that is
 * still alive. createFragmentTemplate picks the fragment from the template type. For the classic
 * list it also looks at the service configured for the section. getCurrentFragment reads the weak
 * references the inherited base class keeps in mFragList.
 */
package com.obvizo.v2.core.sounds.list.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.obvizo.v2.core.common.adapters.GBFragmentStatePagerAdapter;
import com.obvizo.v2.core.common.fragments.NotFoundFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.sounds.list.fragments.SoundCloudListClassicFragment;
import com.obvizo.v2.core.sounds.list.fragments.SoundListClassicFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.lang.ref.WeakReference;

public class SoundListPagerAdapter extends GBFragmentStatePagerAdapter {

    private static final String TAG = SoundListPagerAdapter.class.getSimpleName();
    public SoundListPagerAdapter(FragmentManager fm, String sectionId, SettingsConstants.TemplateType templateType) {
        super(fm, sectionId, templateType, SettingsConstants.ModuleType.SOUND);
    }

    @Override
    public Fragment createFragmentTemplate(String sectionId, int subsectionIndex, SettingsConstants.TemplateType type, int position) {
        Fragment fragment = null;
        switch (type){
            // The classic list template is the only one handled here. SoundCloud sections get the
            // SoundCloud list, and every other configured service gets the generic list.
            case SOUND_LIST_CLASSIC:
                if (Settings.getGbsettingsSectionsService(sectionId) == SettingsConstants.Service.SOUNDCLOUD) {
                    fragment = new SoundCloudListClassicFragment(sectionId, subsectionIndex);
                } else {
                    fragment = new SoundListClassicFragment(sectionId, subsectionIndex);
                }
                break;
            // Unknown template types fall back to a not-found page, so the pager still gets a
            // fragment for the position.
            default:
                GBLog.w(TAG, "Cannot instanciate list template for section" + sectionId);
                fragment = new NotFoundFragment(sectionId);
                break;
        }

        return fragment;
    }
    
    public Fragment getCurrentFragment(int position) {
        WeakReference<Fragment> cachedFragment = mFragList.get(position);
        Fragment f = null;

        // Yields null when no reference is stored for the position or the referenced fragment has
        // already been collected, so callers must check the result.
        if (cachedFragment != null && cachedFragment.get() != null){
            f = cachedFragment.get();
        }

        return f;
    }
}
