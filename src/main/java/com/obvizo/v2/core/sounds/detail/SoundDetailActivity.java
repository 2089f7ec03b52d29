/*
 * onCreate reads the intent extras, shows the chosen sound's title, wires the four buttons and
 * builds a media browser for MusicService and a metadata receiver. onStart connects the browser
 * and registers the receiver for metadata and error broadcasts; onStop undoes both and drops the
 * controller. When the browser connects, a controller is created and attached to the activity and
 * play() runs once per activity. The views then follow the controller's playback state and
 * metadata callbacks. The receiver reports live stream titles and errors through
 * IMetadataListener.
 */
package com.obvizo.v2.core.sounds.detail;

import android.app.Activity;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.epawa.R;
import com.obvizo.v2.core.common.music.MusicService;
import com.obvizo.v2.core.common.music.utils.IMetadataListener;
import com.obvizo.v2.core.common.music.utils.MetadataBroadcastReceiver;
import com.obvizo.v2.core.common.music.utils.MetadataList;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBSound;

import java.util.ArrayList;

/**
 * A section's sound (or a live section's stream) playing in MusicService: its title, the live
 * "now playing" title, and play, pause, previous and next through the media controller. Started by
 * NavigationAndDetailsFactory.createSoundDetailIntent; the sound is played once connected.
 */
public class SoundDetailActivity extends Activity implements IMetadataListener {

    /**
     * These are the keys of the intent extras read in onCreate and play().
     */
    public static final String EXTRA_SECTION_ID = "sectionId";
    public static final String EXTRA_SOUNDS = "sounds";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_SERVICE = "service";
    public static final String EXTRA_SUBSECTION_INDEX = "subsectionIndex";

    private String mSectionId;
    /**
     * This is true once playback has been requested or the activity was restored, so a reconnect
     * in a later onStart does not restart the sound.
     */
    private boolean mPlayRequested;
    private MediaBrowserCompat mMediaBrowser;
    private MediaControllerCompat mController;
    private MetadataBroadcastReceiver mMetadataReceiver;
    private TextView mTitle;
    private TextView mLiveTitle;

    private final MediaBrowserCompat.ConnectionCallback mConnectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            try {
                mController = new MediaControllerCompat(SoundDetailActivity.this, mMediaBrowser.getSessionToken());
                // Attaching the controller to the activity lets other code get it through
                // MediaControllerCompat.getMediaController, as
                // SoundCloudListClassicRecyclerAdapter does.
                MediaControllerCompat.setMediaController(SoundDetailActivity.this, mController);
                mController.registerCallback(mControllerCallback);
                // Only the first connection starts the sound; later connections only show the
                // current state.
                if (!mPlayRequested) {
                    mPlayRequested = true;
                    play();
                }
                // Current state and metadata are shown at once, because the callback only reports
                // later changes.
                showState(mController.getPlaybackState());
                showMetadata(mController.getMetadata());
            } catch (RemoteException e) {
                // If the controller cannot be created, a toast is shown. mController may then be
                // set without callbacks, and the views stay as they were.
                Toast.makeText(SoundDetailActivity.this, Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onConnectionFailed() {
            // On failure mController stays null, so the buttons do nothing.
            Toast.makeText(SoundDetailActivity.this, Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();
        }
    };

    private final MediaControllerCompat.Callback mControllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            showState(state);
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            showMetadata(metadata);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_detail);
        mSectionId = getIntent().getStringExtra(EXTRA_SECTION_ID);
        // A restored activity counts as already requested, so recreating it, for example after a
        // rotation, does not restart the sound.
        mPlayRequested = savedInstanceState != null;
        mTitle = findViewById(R.id.sound_detail_title);
        mLiveTitle = findViewById(R.id.sound_detail_live_title);
        ArrayList<GBSound> sounds = getIntent().getParcelableArrayListExtra(EXTRA_SOUNDS);
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        // An out-of-range or missing position leaves the title as the layout had it, until
        // metadata arrives.
        if (sounds != null && position >= 0 && position < sounds.size()) {
            mTitle.setText(sounds.get(position).getTitle());
        }

        // The buttons act once the media browser is connected.
        findViewById(R.id.sound_detail_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mController is null before the first connection and after onStop, so a press
                // then is ignored.
                if (mController != null) mController.getTransportControls().play();
            }
        });
        findViewById(R.id.sound_detail_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mController != null) mController.getTransportControls().pause();
            }
        });
        findViewById(R.id.sound_detail_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mController != null) mController.getTransportControls().skipToNext();
            }
        });
        findViewById(R.id.sound_detail_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mController != null) mController.getTransportControls().skipToPrevious();
            }
        });

        // The browser is only built here; it connects in onStart and disconnects in onStop.
        mMediaBrowser = new MediaBrowserCompat(this, new ComponentName(this, MusicService.class), mConnectionCallback, null);
        // The receiver gets this activity as its listener and the section id, and it only receives
        // broadcasts while registered between onStart and onStop.
        mMetadataReceiver = new MetadataBroadcastReceiver(this, mSectionId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mMediaBrowser.connect();
        IntentFilter filter = new IntentFilter(MusicService.METADATA_ACTION);
        filter.addAction(MusicService.ERROR_ACTION);
        // From Android 13 (TIRAMISU) the receiver is registered with RECEIVER_NOT_EXPORTED, so
        // broadcasts from other apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mMetadataReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mMetadataReceiver, filter);
        }
    }

    @Override
    protected void onStop() {
        // Teardown is the reverse of setup: first the receiver, then the controller callback, then
        // the browser connection.
        unregisterReceiver(mMetadataReceiver);
        if (mController != null) {
            mController.unregisterCallback(mControllerCallback);
            // Clearing the controller stops button presses while the activity is stopped; the next
            // onConnected makes a new one.
            mController = null;
        }
        mMediaBrowser.disconnect();
        super.onStop();
    }

    /** Plays the chosen sound with its section's sounds as the queue (a live section: its stream). */
    private void play() {
        // The sounds and position are read again from the intent, which also holds after a
        // restore.
        ArrayList<GBSound> sounds = getIntent().getParcelableArrayListExtra(EXTRA_SOUNDS);
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        Bundle extras = new Bundle();
        extras.putString(MusicService.EXTRA_SECTION_ID, mSectionId);
        // The playlist id is the section id and the subsection index joined by "_". For section
        // "42" with index 2 it is "42_2"; without the extra it is "42_-1".
        extras.putString(MusicService.EXTRA_PLAYLIST_ID, mSectionId + "_" + getIntent().getIntExtra(EXTRA_SUBSECTION_INDEX, -1));
        extras.putParcelableArrayList(MusicService.EXTRA_SOUNDS, sounds);
        // The media id is the chosen sound's id when the position is in range, otherwise the
        // section id (for example when no sound list was sent).
        String mediaId = sounds != null && position >= 0 && position < sounds.size() ? sounds.get(position).getId() : mSectionId;
        mController.getTransportControls().playFromMediaId(mediaId, extras);
    }

    private void showState(PlaybackStateCompat state) {
        // Buffering counts as playing, so the pause button shows while the stream loads.
        boolean playing = state != null && (state.getState() == PlaybackStateCompat.STATE_PLAYING
                || state.getState() == PlaybackStateCompat.STATE_BUFFERING);
        findViewById(R.id.sound_detail_play).setVisibility(playing ? View.GONE : View.VISIBLE);
        findViewById(R.id.sound_detail_pause).setVisibility(playing ? View.VISIBLE : View.GONE);
        // Previous and next are both shown or hidden on the skip-to-next action alone.
        boolean queue = state != null && (state.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_NEXT) != 0;
        findViewById(R.id.sound_detail_next).setVisibility(queue ? View.VISIBLE : View.GONE);
        findViewById(R.id.sound_detail_previous).setVisibility(queue ? View.VISIBLE : View.GONE);
    }

    private void showMetadata(MediaMetadataCompat metadata) {
        // The title is only replaced when the metadata has one; otherwise the title from the
        // intent stays.
        if (metadata != null && metadata.getDescription().getTitle() != null) {
            mTitle.setText(metadata.getDescription().getTitle());
        }
    }

    /** A live stream's "now playing". */
    @Override
    public void onIceCastMetadata(MetadataList metadataList) {
        // Only the first entry of the list is shown; an empty list leaves the last live title in
        // place.
        if (!metadataList.isEmpty()) {
            mLiveTitle.setText(metadataList.get(0).getStreamTitle());
        }
    }

    @Override
    public void onError(String message, boolean isFatal) {
        // Non-fatal errors are ignored without showing anything.
        if (isFatal) {
            Toast.makeText(this, Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();
        }
    }
}
