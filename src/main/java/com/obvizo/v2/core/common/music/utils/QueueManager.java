/*
 * Keeps the now-playing queue as media session queue items together with the index of the current
 * item. setQueue must run before the other methods that read the list, since it stays null until
 * then; only skipQueuePosition checks for that. Which index counts as playable and where a media
 * id sits in the queue are decided by QueueHelper.
 */
package com.obvizo.v2.core.common.music.utils;

import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import java.util.ArrayList;
import java.util.List;

public class QueueManager {

    // "Now playing" queue
    private List<MediaSessionCompat.QueueItem> mPlayingQueue;
    /**
     * Position in mPlayingQueue of the current item.
     */
    private int mCurrentIndex;

    public void setQueue(List<MediaMetadataCompat> pQueue) {

        int count = pQueue.size();

        // Replaces any earlier queue completely.
        mPlayingQueue = new ArrayList<>(count);

        for(int i = 0; i < count; i++) {
            // Each item's queue id is its position, so ids match indices.
            mPlayingQueue.add(createMediaItem(pQueue.get(i), i));
        }
        // A new queue starts at its first item; an empty one has no current music at 0.
        mCurrentIndex = 0;
    }

    public List<MediaSessionCompat.QueueItem> getPlayingQueue() {
        return mPlayingQueue;
    }

    public MediaSessionCompat.QueueItem getCurrentMusic() {
        // Returns null for an index QueueHelper rejects, e.g. on an empty queue.
        if(!QueueHelper.isIndexPlayable(mCurrentIndex, mPlayingQueue)) {
            return null;
        }
        return mPlayingQueue.get(mCurrentIndex);

    }

    public void setCurrentQueueIndex(int pIndex) {
        // Out-of-range values are ignored, so a not-found index from setCurrentQueueItem leaves
        // the current item unchanged.
        if (pIndex >= 0 && pIndex < mPlayingQueue.size()) {
            mCurrentIndex = pIndex;
        }
    }

    public boolean setCurrentQueueItem(String pMediaId) {

        // A media id not in the queue returns false and keeps the current index.
        int index = QueueHelper.getMusicIndexOnQueue(pMediaId, mPlayingQueue);
        setCurrentQueueIndex(index);
        return index >= 0;
    }

    public boolean skipQueuePosition(int amount) {

        if(mPlayingQueue == null){return false;}

        // E.g. index 3 with amount -5 gives -2, clamped to 0; index 3 with amount 10 on five items
        // goes past the end.
        int index = mCurrentIndex + amount;
        if(index < 0)
            index = 0;
        else if(index >= mPlayingQueue.size()) {
            // Past the end, the position moves to the last item but false is returned.
            mCurrentIndex = mPlayingQueue.size() - 1;
            return false;
        }
        // Playability is checked before the new index is committed.
        if(!QueueHelper.isIndexPlayable(index, mPlayingQueue))
            return false;

        mCurrentIndex = index;
        return true;

    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }


    private MediaSessionCompat.QueueItem createMediaItem(MediaMetadataCompat pMetadata, int id) {

        // create a Description item from a Metadata item

        MediaDescriptionCompat metadataDescription = pMetadata.getDescription();

        return new MediaSessionCompat.QueueItem(metadataDescription, id);
    }

}
