/*
 * addListData turns mixed list data into row indicators: a page-info cell for each
 * GBSoundCloudPageinfo and a sound cell for each GBSound. Items of any other class are skipped.
 * All rows go to the base adapter in one addGBListIndicators call, with the caller's reset flag.
 */
package com.obvizo.v2.core.sounds.list.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.media.session.MediaControllerCompat;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.data.models.content.GBSoundCloudPageinfo;
import com.obvizo.v2.core.sounds.list.indicators.SoundCloudListClassicCell1Indicator;
import com.obvizo.v2.core.sounds.list.indicators.SoundCloudListClassicCell2Indicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A SoundCloud section's list: the page's cell first (when the data holds a page info), then one
 * row per sound; single-column linear list. The fragment counts the page's cell ahead of the sounds.
 */
public class SoundCloudListClassicRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

    public SoundCloudListClassicRecyclerAdapter(Context context, String sectionId) {
        super(context, sectionId);
    }

    @Override
    public void addListData(List<Object> items, boolean reset) {
        // The controller is null when the context is not an activity or the activity has no
        // controller attached; sound cells get it as it is.
        MediaControllerCompat controller = mContext instanceof Activity ? MediaControllerCompat.getMediaController((Activity) mContext) : null;
        List<GBRecyclerViewIndicator> list = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof GBSoundCloudPageinfo) {
                // Page info always goes to the front, wherever it appears. For example, [sound A,
                // page, sound B] gives [page, A, B]; with two page infos, the later one ends up
                // first.
                list.add(0, new SoundCloudListClassicCell1Indicator((GBSoundCloudPageinfo) item));
            } else if (item instanceof GBSound) {
                list.add(new SoundCloudListClassicCell2Indicator((GBSound) item, controller));
            }
        }
        addGBListIndicators(list, reset);
    }

    @Override
    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
    }

    @Override
    public int getGBColumnsCount() {
        return 1;
    }
}
