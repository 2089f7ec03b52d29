package com.obvizo.v2.openpublic.routes;

import android.support.v4.app.Fragment;

import com.obvizo.v2.data.SettingsConstants;

public class OpenPublicFragmentFactory {
    private static final String TAG = OpenPublicFragmentFactory.class.getSimpleName();

    /**
     * instantiate from the information of the desired section, some overrides fragment in order to add some specific behavior;
     * currently the given fragment is returned unchanged
     */
    public static Fragment createOverrideFragment(String sectionId, int entityId, SettingsConstants.ModuleType moduleType, SettingsConstants.TemplateType templateType, Fragment fragment) {
        return fragment;
    }


}
