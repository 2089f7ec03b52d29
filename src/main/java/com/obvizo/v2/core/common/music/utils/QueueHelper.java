package com.obvizo.v2.core.common.music.utils;

import android.support.v4.media.session.MediaSessionCompat;

import java.util.List;

/** Lookups in the playing queue. */
public class QueueHelper {

    /** True when the queue exists and has an item at this index. */
    public static boolean isIndexPlayable(int index, List<MediaSessionCompat.QueueItem> queue) {
        return queue != null && index >= 0 && index < queue.size();
    }

    /** The index of the item with this media id, -1 when the queue is null or lacks it. */
    public static int getMusicIndexOnQueue(String mediaId, List<MediaSessionCompat.QueueItem> queue) {
        for (int i = 0; queue != null && i < queue.size(); i++) {
            // A null mediaId never matches; with repeated ids the first index is returned.
            if (queue.get(i).getDescription().getMediaId().equals(mediaId)) {
                return i;
            }
        }
        return -1;
    }
}
