package com.obvizo.v2.core.sounds.list.indicators;

import android.support.v4.media.session.MediaControllerCompat;

import com.obvizo.v2.core.data.models.content.GBSound;

/** A sound's row of a SoundCloud list, below its page's cell: the same row as a podcast's. */
public class SoundCloudListClassicCell2Indicator extends SoundListClassicIndicator {

    /**
     * Adds nothing to SoundListClassicIndicator but its own type.
     */
    public SoundCloudListClassicCell2Indicator(GBSound sound, MediaControllerCompat mediaController) {
        super(sound, mediaController);
    }
}
