/*
 * Shows a SoundCloud section as a classic list and opens the sound detail screen when a sound cell
 * is tapped. Page info that arrives with fetched items is remembered and appended to the objects
 * handed to the adapter. When that info exists, taps on sound cells shift the position down by one
 * before the detail intent is built. Margins come from the section's settings.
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
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBSoundCloudPageinfo;
import com.obvizo.v2.core.sounds.list.adapters.SoundCloudListClassicRecyclerAdapter;
import com.obvizo.v2.core.sounds.list.indicators.SoundCloudListClassicCell2Indicator;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.List;

public class SoundCloudListClassicFragment extends SoundBaseListFragment  {

    /**
     * Set from each items container that carries infos. A container without infos keeps the
     * previous value.
     */
    private GBSoundCloudPageinfo mPageInfos;
        
    public SoundCloudListClassicFragment() {
    }

    public SoundCloudListClassicFragment(String sectionId, int subsectionIndex) {
        super(sectionId, subsectionIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        int marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
        int marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
        int marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
        int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);

        setTemplateMargins(marginLeft, marginTop, marginRight, marginBottom, true);

        return view;
    }

    @Override
    protected void processOnCellClick(View view, GBRecyclerViewIndicator indicator, int position) {
        if (position < 0) return;

        // Only sound cells open details; taps on any other cell type do nothing.
        if (indicator instanceof SoundCloudListClassicCell2Indicator) {
            // With page info present the position is reduced by one before it indexes the items
            // list: tapping position 3 opens item 2. Without page info the position is used as is.
            if (mPageInfos != null) {
                position = position - 1;
            }

            // Passes -1 as the subsection index, where the generic list forwards its own index.
            Intent intent = NavigationAndDetailsFactory.createSoundDetailIntent(mSectionId, getmItemsList(), position, getActivity(), SettingsConstants.Service.SOUNDCLOUD, -1);
            startActivity(intent);
            NavigationAnimationUtils.overrideForwardAnimation(this.getActivity(), NavigationAnimationUtils.NavigationAnimationType.LATERAL);
        }
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer itemsContainer) {

        if (itemsContainer.infos != null) {
            mPageInfos = (GBSoundCloudPageinfo) itemsContainer.infos;
        }

        super.itemsRetrieved(itemsContainer);
    }

    @Override
    protected void onUpdateAdapterData(List<Object> items) {
        // Added after the items on every update. If no page info has arrived yet, the appended
        // value is null.
        items.add(mPageInfos);
        super.onUpdateAdapterData(items);
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        return new SoundCloudListClassicRecyclerAdapter(getActivity(), sectionId);
    }
}
