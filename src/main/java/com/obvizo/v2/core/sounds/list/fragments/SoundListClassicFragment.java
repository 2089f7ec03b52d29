/*
 * Shows a sound section as a one-column classic list built by SoundListClassicRecyclerAdapter,
 * with the section's configured margins. Tapping a row opens the sound detail screen with a
 * lateral forward animation.
 */
package com.obvizo.v2.core.sounds.list.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.sounds.list.adapters.SoundListClassicRecyclerAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class SoundListClassicFragment extends SoundBaseListFragment {


    public SoundListClassicFragment() {

    }

    /**
     * @param sectionId the id of the section
     */
    public SoundListClassicFragment(String sectionId, int subsectionIndex) {
        super(sectionId, subsectionIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        // Each margin is read per section from Settings. They are passed to the template in left,
        // top, right, bottom order, which differs from the order they are read in.
        int marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
        int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);
        int marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
        int marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);

        setTemplateMargins(marginLeft, marginTop, marginRight, marginBottom, true);


        return view;
    }

    @Override
    protected void processOnCellClick(View view, GBRecyclerViewIndicator indicator, int position) {
        // Negative positions are dropped before they reach the intent factory.
        if (position < 0) return;

        // Unlike the SoundCloud list, the position is passed unchanged and the subsection index is
        // forwarded, with the service given as PODCAST.
        Intent intent = NavigationAndDetailsFactory.createSoundDetailIntent(mSectionId, getmItemsList(), position, getActivity(), SettingsConstants.Service.PODCAST, mSubsectionIndex);
        startActivity(intent);
        NavigationAnimationUtils.overrideForwardAnimation(this.getActivity(), NavigationAnimationUtils.NavigationAnimationType.LATERAL);
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        // Uses the given context, so the adapter's media controller lookup works only when that
        // context is an Activity.
        return new SoundListClassicRecyclerAdapter(context, sectionId);
    }
}
