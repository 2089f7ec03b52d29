/*
 * Base for sound list pages that keeps the rows redrawn as playback changes. On start it asks the
 * parent fragment's media browser whether it is connected. If it is, or later when the parent
 * calls onConnected, a callback is registered on the activity's media controller. Each playback
 * state change, and each resume, then refreshes the whole list. The callback is removed again on
 * stop.
 */
package com.obvizo.v2.core.sounds.list.fragments;

import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.music.ui.MediaBrowserProvider;

/** This base class is responsible to react to the MediaControllerCompat playback state changes **/
public abstract class SoundBaseListFragment extends AbsBaseListFragment {

    public SoundBaseListFragment() {
    }

    public SoundBaseListFragment(String sectionId, int subsectionIndex) {
        super(sectionId, subsectionIndex);
    }

    /** Register a Callback to stay in sync **/
    private final MediaControllerCompat.Callback mMediaControllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            // Redraws every row, because the callback does not say which item changed.
            getRecyclerAdapter().notifyDataSetChanged();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        getRecyclerAdapter().notifyDataSetChanged();

    }

    @Override
    public void onStart() {
        super.onStart();

        /** Handle MediaBrowser connection **/
        MediaBrowserProvider mediaBrowserProvider = (MediaBrowserProvider) getParentFragment();
        // The cast fails unless the parent fragment implements MediaBrowserProvider, as
        // SoundListPagerFragment does.
        MediaBrowserCompat mediaBrowserCompat = mediaBrowserProvider.getMediaBrowser();

        // When not yet connected, the parent's connection callback calls onConnected on the page
        // currently shown once the session is ready.
        if (mediaBrowserCompat.isConnected())
            onConnected(); // Connected already
    }

    @Override
    public void onStop() {

        MediaControllerCompat controllerCompat = MediaControllerCompat.getMediaController(getActivity());
        if (controllerCompat != null) {
            controllerCompat.unregisterCallback(mMediaControllerCallback);
        }
        super.onStop();
    }

    /**
     * Precondition: the activity must already have a media controller attached, otherwise
     * getMediaController returns null and this call throws a NullPointerException.
     */
    public void onConnected() {
        // Register the mediaControllerCallback into the MediaControllerCompat active instance.
        MediaControllerCompat.getMediaController(getActivity())
                .registerCallback(mMediaControllerCallback);

    }
}
