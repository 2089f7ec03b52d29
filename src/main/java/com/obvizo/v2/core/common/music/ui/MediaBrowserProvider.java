package com.obvizo.v2.core.common.music.ui;

import android.support.v4.media.MediaBrowserCompat;

/** Gives the pages of a sound section the media browser connected to MusicService. */
public interface MediaBrowserProvider {

    /**
     * Each page asks here rather than opening its own connection to MusicService.
     */
    MediaBrowserCompat getMediaBrowser();
}
