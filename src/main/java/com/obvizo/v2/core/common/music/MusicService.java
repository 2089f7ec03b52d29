/*
 * Runs playback as a media browser service. A session callback loads a section's queue into
 * QueueManager and into a parallel metadata list. playCurrent then prepares a new MediaPlayer
 * asynchronously for the current item, and that player's prepared, completion and error listeners
 * lead on to startPlayer, the next item, or the error state. Each state change goes through
 * updatePlaybackState, which publishes it to the session and starts the notification while playing
 * or paused. For a live section, startPlayer starts a self-repeating metadata poll that pausing,
 * stopping or destroying removes. onIceCastMetadata turns each poll result into a broadcast and
 * fresh session metadata.
 */
package com.obvizo.v2.core.common.music;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.obvizo.epawa.R;
import com.obvizo.v2.core.common.music.utils.AlbumArtCache;
import com.obvizo.v2.core.common.music.utils.IMetadataListener;
import com.obvizo.v2.core.common.music.utils.IceCastMetadata;
import com.obvizo.v2.core.common.music.utils.MetadataList;
import com.obvizo.v2.core.common.music.utils.MetadataTask;
import com.obvizo.v2.core.common.music.utils.QueueManager;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a section's sounds, or a live section's stream, with the platform MediaPlayer behind a
 * media session. A player starts with playFromMediaId(mediaId, extras): the extras give the section
 * (EXTRA_SECTION_ID), its sounds (EXTRA_SOUNDS, none for a live section) and the playlist id; the
 * media id is the sound's id (the section's id for a live stream). Without extras the id is looked
 * up in the current queue. While a live stream plays, its "now playing" text is read every
 * METADATA_INTERVAL_MS and broadcast (METADATA_ACTION, ERROR_ACTION) to MetadataBroadcastReceiver.
 */
public class MusicService extends MediaBrowserServiceCompat implements IMetadataListener {

    private static final String TAG = "MusicService";

    public static final String EXTRA_SECTION_ID = "sectionId";
    public static final String EXTRA_SOUNDS = "sounds";
    public static final String EXTRA_PLAYLIST_ID = "playlistId";

    /**
     * Both broadcasts are sent with setPackage, so only receivers in this app get them.
     */
    public static final String METADATA_ACTION = "com.obvizo.v2.core.common.music.player.METADATA_ACTION";
    public static final String ERROR_ACTION = "com.obvizo.v2.core.common.music.player.ERROR_ACTION";
    /**
     * The custom session action handled in onCustomAction.
     */
    private static final String ACTION_RESET = "ACTION_RESET";
    private static final String NOTIFICATION_CHANNEL_ID = "media_channel";
    /**
     * 15000 ms, i.e. one stream metadata read every 15 seconds.
     */
    private static final long METADATA_INTERVAL_MS = 15000;

    private MediaSessionCompat mSession;
    private MusicNotificationManager mNotificationManager;
    private final QueueManager mQueueManager = new QueueManager();
    /**
     * Kept index-for-index with the QueueManager queue. playCurrent and onIceCastMetadata read
     * this list by getCurrentIndex, so loadQueue must set both from the same list.
     */
    private List<MediaMetadataCompat> mQueueMetadata = new ArrayList<>();
    private MediaPlayer mMediaPlayer;
    /**
     * Mirrors the last state sent to the session. onPlay, onPause and onPlayFromMediaId decide
     * what to do from it.
     */
    private int mState = PlaybackStateCompat.STATE_NONE;
    private String mSectionId;
    private String mPlaylistId;
    private boolean mIsLive;
    private IceCastMetadata mLastMetadata;
    /**
     * The metadata most recently set. The album-art callback compares against it to drop an image
     * for metadata that has since been replaced.
     */
    private MediaMetadataCompat mMetadata;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the service, which
     * is the main thread for a service.
     */
    private final Handler mHandler = new Handler();

    private final Runnable mMetadataPoll = new Runnable() {
        @Override
        public void run() {
            // Each run starts one MetadataTask on the live section's stream URL and then re-posts
            // itself. It keeps repeating until removeCallbacks is called in startPlayer,
            // stopPlayer, onPause or onDestroy.
            new MetadataTask(MusicService.this, mLastMetadata).execute(Settings.getGbsettingsSectionsStreamurl(mSectionId));
            mHandler.postDelayed(this, METADATA_INTERVAL_MS);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mSession = new MediaSessionCompat(this, TAG);
        setSessionToken(mSession.getSessionToken());
        mSession.setCallback(new SessionCallback());
        mSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        // Notification channels exist only from Android O on, and the notification needs this
        // channel there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(NOTIFICATION_CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        try {
            mNotificationManager = new MusicNotificationManager(this);
        } catch (RemoteException e) {
            // A checked RemoteException becomes an unchecked one, so the service fails to start
            // rather than running without a notification manager.
            throw new IllegalStateException("Could not create a MusicNotificationManager", e);
        }
    }

    @Override
    public void onDestroy() {
        // The poll is removed before the player is released, so no metadata task is started for a
        // released player.
        mHandler.removeCallbacks(mMetadataPoll);
        releasePlayer();
        mNotificationManager.stopNotification();
        mSession.release();
        super.onDestroy();
    }

    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        // Every client gets the root id "root", the same id that loadQueue passes to
        // notifyChildrenChanged.
        return new BrowserRoot("root", null);
    }

    /** The playing queue, as playable items. */
    @Override
    public void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result) {
        // parentId is ignored: the whole current queue is returned, and it is empty before any
        // loadQueue.
        List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
        for (MediaMetadataCompat metadata : mQueueMetadata) {
            items.add(new MediaBrowserCompat.MediaItem(metadata.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
        }
        result.sendResult(items);
    }

    /** Sets the queue of a section: its sounds, or its stream for a live section. */
    private void loadQueue(Bundle extras) {
        mSectionId = extras.getString(EXTRA_SECTION_ID);
        // When no playlist id is given, it falls back to the section id.
        mPlaylistId = extras.getString(EXTRA_PLAYLIST_ID, mSectionId);
        mIsLive = Settings.getGbsettingsSectionsType(mSectionId) == SettingsConstants.ModuleType.LIVE;
        mLastMetadata = null;
        mQueueMetadata = new ArrayList<>();
        if (mIsLive) {
            // A live section gets a single item whose media id is the section id and whose URI is
            // the stream URL, with no thumbnail.
            mQueueMetadata.add(buildMetadata(mSectionId, Settings.getGbsettingsSectionsTitle(mSectionId), null,
                    Settings.getGbsettingsSectionsStreamurl(mSectionId), null));
        } else {
            ArrayList<GBSound> sounds = extras.getParcelableArrayList(EXTRA_SOUNDS);
            // A missing sounds list gives an empty queue instead of a NullPointerException.
            for (GBSound sound : sounds == null ? new ArrayList<GBSound>() : sounds) {
                mQueueMetadata.add(buildMetadata(sound.getId(), sound.getTitle(), sound.getSummary(), sound.getUrl(), sound.getThumbnail()));
            }
        }
        mQueueManager.setQueue(mQueueMetadata);
        mSession.setQueue(mQueueManager.getPlayingQueue());
        // Makes connected browsers call onLoadChildren again, so they see the new queue.
        notifyChildrenChanged("root");
    }

    private MediaMetadataCompat buildMetadata(String id, String title, String subtitle, String url, String thumbnail) {
        // This reads mSectionId and mPlaylistId from the fields, so loadQueue sets them before it
        // builds any item.
        return new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, id)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, subtitle)
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, url)
                .putString("__SECTION_ID__", mSectionId)
                .putString("__PLAYLIST_ID__", mPlaylistId)
                .putString("__UNFORMATTED_ID__", id)
                .putString("__LARGE_THUMBNAIL__", thumbnail)
                .build();
    }

    /** Plays the current queue item from its start. */
    private void playCurrent() {
        // Returns with nothing played when QueueManager has no current item, for example when the
        // queue is empty.
        if (mQueueManager.getCurrentMusic() == null) {
            return;
        }
        final MediaMetadataCompat metadata = mQueueMetadata.get(mQueueManager.getCurrentIndex());
        mSession.setActive(true);
        setMetadata(metadata);
        // Starting the service keeps it alive after browser clients unbind, as for any started
        // service.
        startService(new Intent(getApplicationContext(), MusicService.class));

        // Any previous player is released first, so at most one MediaPlayer exists at a time.
        releasePlayer();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                startPlayer();
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                // A non-live queue moves to the next item. The last item, or a live stream ending,
                // stops instead and keeps the player paused.
                if (!mIsLive && mQueueManager.skipQueuePosition(1)) {
                    playCurrent();
                } else {
                    stopPlayer(false);
                }
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                MusicService.this.onError("MediaPlayer error " + what + "/" + extra, true);
                releasePlayer();
                updatePlaybackState(PlaybackStateCompat.STATE_ERROR);
                // Returning true marks the error as handled, so MediaPlayer does not call the
                // completion listener afterwards.
                return true;
            }
        });
        try {
            mMediaPlayer.setDataSource(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI));
            mMediaPlayer.prepareAsync();
            // Set after prepareAsync so the state reads buffering until onPrepared calls
            // startPlayer.
            updatePlaybackState(PlaybackStateCompat.STATE_BUFFERING);
        } catch (Exception e) {
            // For example, setDataSource failing on the item's URI ends here; the error is
            // broadcast as fatal.
            GBLog.e(TAG, "Sound impossible to play", e);
            onError(e.getMessage(), true);
            releasePlayer();
            updatePlaybackState(PlaybackStateCompat.STATE_ERROR);
        }
    }

    private void startPlayer() {
        mMediaPlayer.start();
        updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
        if (mIsLive) {
            // The pending poll is removed before running one poll at once, which re-posts itself,
            // so exactly one poll chain stays queued.
            mHandler.removeCallbacks(mMetadataPoll);
            mMetadataPoll.run();
        }
    }

    /** Stops playing; the player (and a stream's buffer) is kept unless release. */
    private void stopPlayer(boolean release) {
        // release=false keeps the player. onPlay can then resume it through startPlayer, since
        // mState becomes STOPPED.
        mHandler.removeCallbacks(mMetadataPoll);
        if (release) {
            releasePlayer();
        } else if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        updatePlaybackState(PlaybackStateCompat.STATE_STOPPED);
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void updatePlaybackState(int state) {
        mState = state;
        long actions = PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_STOP
                | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID;
        // Skip actions are offered only when the queue has at least two items.
        if (mQueueMetadata.size() > 1) {
            actions |= PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
        }
        // The position is unknown while buffering, for a live stream, or without a player.
        // Otherwise it is the player's current position in milliseconds.
        long position = mMediaPlayer != null && state != PlaybackStateCompat.STATE_BUFFERING && !mIsLive
                ? mMediaPlayer.getCurrentPosition() : PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN;
        mSession.setPlaybackState(new PlaybackStateCompat.Builder().setActions(actions)
                .setState(state, position, 1.0f).build());
        if (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_PAUSED) {
            mNotificationManager.startNotification(mSectionId, mPlaylistId);
        }
    }

    /** Sets the session's metadata, then again once its image is fetched (the notification shows it). */
    private void setMetadata(final MediaMetadataCompat metadata) {
        mMetadata = metadata;
        mSession.setMetadata(metadata);
        final String thumbnail = metadata.getString("__LARGE_THUMBNAIL__");
        // The image is fetched only for a non-empty thumbnail that is not already in
        // AlbumArtCache.
        if (thumbnail != null && !thumbnail.isEmpty() && AlbumArtCache.getInstance().getBigImage(thumbnail) == null) {
            AlbumArtCache.getInstance().fetch(thumbnail, new AlbumArtCache.FetchListener() {
                @Override
                public void onFetched(String artUrl, Bitmap bigImage) {
                    // An identity check: if a newer setMetadata ran meanwhile, such as the next
                    // item or new stream metadata, this image is dropped.
                    if (mMetadata == metadata) {
                        mSession.setMetadata(new MediaMetadataCompat.Builder(metadata)
                                .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bigImage).build());
                    }
                }
            });
        }
    }

    /** A live stream's new "now playing": broadcast to the screens and shown by the session. */
    @Override
    public void onIceCastMetadata(MetadataList metadataList) {
        // Ignored when the section is not live or when the list is empty.
        if (!mIsLive || metadataList.isEmpty()) {
            return;
        }
        IceCastMetadata metadata = metadataList.get(0);
        mLastMetadata = metadata;
        Intent intent = new Intent(METADATA_ACTION).setPackage(getPackageName())
                .putExtra("size", metadataList.size()).putExtra("sectionId", mSectionId);
        for (int i = 0; i < metadataList.size(); i++) {
            // Entries go under the keys "0", "1" and so on, with "size" giving their count. For
            // example, two entries produce the keys "0" and "1" with size 2.
            intent.putExtra(String.valueOf(i), metadataList.get(i));
        }
        sendBroadcast(intent);

        MediaMetadataCompat current = mQueueMetadata.get(mQueueManager.getCurrentIndex());
        // The current queue item's metadata, with the stream's title as subtitle, its cover art as
        // thumbnail (which setMetadata then fetches) and its duration.
        setMetadata(new MediaMetadataCompat.Builder(current)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, metadata.getStreamTitle())
                .putString("__LARGE_THUMBNAIL__", metadata.getCoverartUrl())
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, metadata.getDuration())
                .build());
    }

    @Override
    public void onError(String message, boolean isFatal) {
        sendBroadcast(new Intent(ERROR_ACTION).setPackage(getPackageName())
                .putExtra("error", message).putExtra("isFatal", isFatal).putExtra("sectionId", mSectionId));
    }

    private final class SessionCallback extends MediaSessionCompat.Callback {

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            // Extras that name a section replace the queue before the id is looked up in it.
            if (extras != null && extras.getString(EXTRA_SECTION_ID) != null) {
                loadQueue(extras);
            } else if (mMediaPlayer != null && mQueueManager.getCurrentMusic() != null
                    && mQueueManager.getCurrentMusic().getDescription().getMediaId().equals(mediaId)
                    && mState != PlaybackStateCompat.STATE_PLAYING && mState != PlaybackStateCompat.STATE_BUFFERING) {
                // The current item, paused or stopped: it goes on.
                onPlay();
                return;
            }
            // An id missing from the queue makes setCurrentQueueItem return false, and nothing
            // plays.
            if (mQueueManager.setCurrentQueueItem(mediaId)) {
                playCurrent();
            }
        }

        @Override
        public void onPlay() {
            // A kept player that is paused or stopped resumes. Without a player, for example after
            // a reset or an error, the current item is prepared from its start. While playing or
            // buffering, nothing happens.
            if (mMediaPlayer != null && (mState == PlaybackStateCompat.STATE_PAUSED || mState == PlaybackStateCompat.STATE_STOPPED)) {
                startPlayer();
            } else if (mMediaPlayer == null) {
                playCurrent();
            }
        }

        @Override
        public void onPause() {
            // Pausing only applies while playing. It also stops the live metadata poll.
            if (mMediaPlayer != null && mState == PlaybackStateCompat.STATE_PLAYING) {
                mHandler.removeCallbacks(mMetadataPoll);
                mMediaPlayer.pause();
                updatePlaybackState(PlaybackStateCompat.STATE_PAUSED);
            }
        }

        @Override
        public void onStop() {
            stopPlayer(false);
        }

        /** A live stream stopped without keeping its buffer. */
        @Override
        public void onCustomAction(String action, Bundle extras) {
            if (ACTION_RESET.equals(action)) {
                // Releases the player, so the next play prepares the stream again from its start.
                stopPlayer(true);
            }
        }

        @Override
        public void onSkipToNext() {
            // Nothing happens when skipQueuePosition returns false, for example when there is no
            // next item.
            if (mQueueManager.skipQueuePosition(1)) {
                playCurrent();
            }
        }

        @Override
        public void onSkipToPrevious() {
            if (mQueueManager.skipQueuePosition(-1)) {
                playCurrent();
            }
        }
    }
}
