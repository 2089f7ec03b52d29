/*
 * Builds the header cell of a SoundCloud page list. createView inflates the page-info layout, and
 * bindView fills its two texts from the page info given at construction.
 */
package com.obvizo.v2.core.sounds.list.indicators;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.epawa.R;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.models.content.GBSoundCloudPageinfo;

/** The first cell of a SoundCloud list: the page's title and description. */
public class SoundCloudListClassicCell1Indicator extends GBRecyclerViewIndicator {

    /**
     * Read again on every bind, so the cell always shows the page info passed to the constructor,
     * which is never replaced.
     */
    private final GBSoundCloudPageinfo mPageInfos;

    public SoundCloudListClassicCell1Indicator(GBSoundCloudPageinfo pageInfos) {
        mPageInfos = pageInfos;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        // attachToRoot is false because the recycler view attaches the row itself; parent only
        // supplies the layout params.
        return LayoutInflater.from(context).inflate(R.layout.soundcloud_list_pageinfo_cell, parent, false);
    }

    @Override
    public void bindView(View view, int position) {
        ((TextView) view.findViewById(R.id.sound_page_title)).setText(mPageInfos.getTitle());
        ((TextView) view.findViewById(R.id.sound_page_description)).setText(mPageInfos.getDescription());
    }
}
