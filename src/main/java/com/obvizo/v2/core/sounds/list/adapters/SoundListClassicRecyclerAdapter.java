/*
 * Turns a batch of sounds into rows for the shared recycler adapter base, shown as a single-column
 * linear list. Each sound becomes a SoundListClassicIndicator that carries the activity's media
 * controller. The controller is looked up once and reused for later batches.
 */
package com.obvizo.v2.core.sounds.list.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.media.session.MediaControllerCompat;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.sounds.list.indicators.SoundListClassicIndicator;

import java.util.ArrayList;
import java.util.List;

public class SoundListClassicRecyclerAdapter extends GBBaseRecyclerAdapter<GBSound> {
    /**
     * Looked up on the first addListData call and kept once found. It stays null when the context
     * is not an Activity or no controller is set on it yet, and then the lookup is retried on the
     * next call.
     */
    private MediaControllerCompat mediaControllerCompat;


    /**
     * @param sectionId the id of the section
     */
    public SoundListClassicRecyclerAdapter(Context context, String sectionId) {
        super(context, sectionId);
    }

    @Override
    public void addListData(List<GBSound> items, boolean remoteDataWasUpdated) {
        List<GBRecyclerViewIndicator> list = new ArrayList<>();
        if (mediaControllerCompat == null) {
            if (mContext instanceof Activity) {
                mediaControllerCompat = MediaControllerCompat.getMediaController((Activity) mContext);
            }
        }

        // One indicator per sound, in input order. An empty list still reaches addGBListIndicators
        // as an empty batch, together with the remote-update flag.
        for (GBSound sound : items) {
            list.add(new SoundListClassicIndicator(sound, mediaControllerCompat));
        }
        addGBListIndicators(list, remoteDataWasUpdated);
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
