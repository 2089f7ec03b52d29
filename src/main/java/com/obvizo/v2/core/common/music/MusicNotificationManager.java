/*
 * Keeps a media-style notification in step with a MusicService media session and turns its buttons
 * back into transport commands. The constructor binds a controller to the service's session token
 * and prepares one broadcast PendingIntent per command. startNotification reads the current
 * metadata and playback state, builds the notification, registers the controller callback and this
 * receiver, and puts the service in the foreground. From then on, mCb rebuilds and reposts the
 * notification on each state or metadata change and leaves the foreground on a stop, while
 * onReceive maps each button broadcast to the session's transport controls. mStarted, mMetadata
 * and mPlaybackState are shared by these paths, and stopNotification undoes the start.
 */
package com.obvizo.v2.core.common.music;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.obvizo.epawa.R;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.activities.SplashscreenActivity;
import com.obvizo.v2.core.common.music.utils.AlbumArtCache;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/******************************** 
# Class: MusicNotificationManager
# Description: Implements the media notification while the user is listening
*********************************/
public class MusicNotificationManager extends BroadcastReceiver {

    /**
     * One id serves startForeground, notify and cancel, so each rebuild replaces the same
     * notification.
     */
    private static final int NOTIFICATION_ID = 5;
    private static final int REQUEST_CODE = 100;
    /**
     * Passed to the builder; the channel itself is not created in this class.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "media_channel";

    /**
     * Actions of the button broadcasts; each intent is limited to the app's own package, and
     * onReceive switches on these values.
     */
    private static final String CMD_PAUSE = "com.obvizo.epawa.pause";
    private static final String CMD_PLAY = "com.obvizo.epawa.play";
    private static final String CMD_STOP = "com.obvizo.epawa.stop";
    private static final String CMD_PREV = "com.obvizo.epawa.prev";
    private static final String CMD_NEXT = "com.obvizo.epawa.next";

    private static final String ACTION_RESET = "ACTION_RESET";

    /**
     * Owns the media session and supplies the session token, resources, receiver registration and
     * foreground calls.
     */
    private final MusicService mMusicService;

    private MediaSessionCompat.Token mSessionToken;
    private MediaControllerCompat mController;
    private MediaControllerCompat.TransportControls mTransportControls;

    /**
     * Read at start and replaced by mCb; createNotification builds from them and returns null
     * while either is null.
     */
    private PlaybackStateCompat mPlaybackState;
    private MediaMetadataCompat mMetadata;

    private NotificationManagerCompat mNotificationManager;

    private final PendingIntent mPauseIntent;
    private final PendingIntent mPlayIntent;
    private final PendingIntent mStopIntent;
    private final PendingIntent mPreviousIntent;
    private final PendingIntent mNextIntent;

    private final int mNotificationColor;

    /**
     * True from a successful startNotification until a stop state or stopNotification;
     * setNotificationPlaybackState leaves the foreground while it is false, and updateSessionToken
     * registers the callback only while it is true.
     */
    private boolean mStarted;
    
    //Privates for the setting feature "Enable lockscreen & notifications control"
    private String mSectionId;
    /**
     * Both this and mSectionId are taken from the metadata extras in createNotification;
     * startNotification compares this id to detect a new playlist.
     */
    private String mPlaylistId;
    
    /**
     * This variable is specific to LIVE/RADIO.
     * If the MusicNotificationManager knows it is launched for a LIVE, it will do some specific actions
     */
    private boolean mIsLiveStream;

    public MusicNotificationManager(MusicService service) throws RemoteException {
        mMusicService = service;
        // Binds mController and mTransportControls before any command can arrive; mStarted is
        // still false, so no callback is registered yet.
        updateSessionToken();

        mNotificationColor = Color.DKGRAY;

        mNotificationManager = NotificationManagerCompat.from(service);

        String pkg = mMusicService.getPackageName();
        // All five intents share REQUEST_CODE. They still stay distinct, because their actions
        // differ and PendingIntent matching compares the action.
        mPauseIntent = PendingIntent.getBroadcast(mMusicService, REQUEST_CODE,
                new Intent(CMD_PAUSE).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);
        mPlayIntent = PendingIntent.getBroadcast(mMusicService, REQUEST_CODE,
                new Intent(CMD_PLAY).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);
        mStopIntent = PendingIntent.getBroadcast(mMusicService, REQUEST_CODE,
                new Intent(CMD_STOP).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);
        mPreviousIntent = PendingIntent.getBroadcast(mMusicService, REQUEST_CODE,
                new Intent(CMD_PREV).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);
        mNextIntent = PendingIntent.getBroadcast(mMusicService, REQUEST_CODE,
                new Intent(CMD_NEXT).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);

        // Clears any notification already posted under this id.
        mNotificationManager.cancel(NOTIFICATION_ID);
    }

    /**
     * Method to start the notification
     * @param sectionId Current ModuleId
     * @param playlistId Current Playlist ModuleId
     */
    public void startNotification(String sectionId, String playlistId) {

        // Checked on each call against the section passed in, before any state changes.
        if (Settings.getGbsettingsSectionsDisablenotificationplayer(sectionId)) {
            //When the feature is disabled by the client, we don't start the notification listener
            return;
        }

        // A repeat call for the same playlist while started does nothing, since mCb keeps the
        // notification current; a new playlist id rebuilds it. playlistId must not be null here.
        if (!mStarted || !playlistId.equals(mPlaylistId)) {
            mMetadata = mController.getMetadata();
            mPlaybackState = mController.getPlaybackState();

            // Set before the build, so the first notification gets its playing state (ongoing, when).
            boolean wasStarted = mStarted;
            mStarted = true;
            // createNotification also refreshes mSectionId, mPlaylistId and mIsLiveStream from the
            // metadata, so the filter below already knows whether this is a live stream.
            Notification notification = createNotification();
            if (notification != null) {
                // Left registered by a stop or an earlier playlist; registered twice, it would get each change twice.
                mController.unregisterCallback(mCb);
                mController.registerCallback(mCb);
                IntentFilter filter = new IntentFilter();
                filter.addAction(CMD_NEXT);
                // A live stream's playing button sends the stop command instead of pause, so only
                // that one is listened for; the other three commands are registered in both cases.
                filter.addAction(mIsLiveStream ? CMD_STOP: CMD_PAUSE);
                filter.addAction(CMD_PLAY);
                filter.addAction(CMD_PREV);
                // A stop (see mCb) leaves the receiver registered; registered twice, it would get each command twice.
                try {
                    mMusicService.unregisterReceiver(this);
                } catch (IllegalArgumentException ignored) {
                }
                mMusicService.registerReceiver(this, filter);

                // Posts the notification and ties it to the service's foreground state; later
                // updates go through notify with the same id.
                mMusicService.startForeground(NOTIFICATION_ID, notification);
            } else {
                // Without metadata or playback state, nothing is shown or registered and mStarted
                // goes back to its old value.
                mStarted = wasStarted;
            }
        }
    }

    public void stopNotification() {
        // Not only while started: a stop (see mCb) clears mStarted but leaves the callback and receiver registered.
        if (mController != null) {
            mStarted = false;
            mController.unregisterCallback(mCb);
            // Removes the notification as the foreground state ends; the cancel below also covers
            // a notification left posted after stopForeground(false).
            mMusicService.stopForeground(true);
            try {
                mNotificationManager.cancel(NOTIFICATION_ID);
                mMusicService.unregisterReceiver(this);
            } catch (IllegalArgumentException ex) {
                // ignore if the receiver is not registered.
            }

        }
    }

    /**
     * Method to set if the notification manager is started. While it is started, it'll
     * update the notification itself.
     */
    public void setStarted(boolean started) {
        // Only the flag changes; callback and receiver registration stay as they are.
        mStarted = started;
    }

    /**
     * When the intent is received, we return some commands like "play", "pause", "stop"...
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // A missing action is ignored, as are unknown ones in the default branch.
        if (action == null) return;

        switch (action){
            case CMD_PAUSE:
                mTransportControls.pause();
                break;
            case CMD_PLAY:
                // Starts playback through the media id of the current metadata instead of a plain
                // play call.
                mTransportControls.playFromMediaId(mMetadata.getDescription().getMediaId(), null);
                break;
            case CMD_STOP:
                // For a live section set to keep no buffer when stopped, the custom ACTION_RESET
                // action is sent; otherwise it is a plain stop.
                if (Settings.getGbsettingsSectionsLivenobufferwhenstopped(mSectionId)){
                    mTransportControls.sendCustomAction(ACTION_RESET, null);
                }else{
                    mTransportControls.stop();
                }
                break;
            case CMD_NEXT:
                mTransportControls.skipToNext();
                break;
            case CMD_PREV:
                mTransportControls.skipToPrevious();
                break;
            default:
                break;
        }
    }

    /**
     * When the session is destroyed, or disconnected, we try to reconnect it.
     */
    private void updateSessionToken() throws RemoteException {
        MediaSessionCompat.Token freshToken = mMusicService.getSessionToken();
        // Acts only when the token changed: a first non-null token, or one that differs from the
        // stored token.
        if ((mSessionToken == null && freshToken != null) || (mSessionToken != null && !mSessionToken.equals(freshToken))) {
            // The callback moves from the old controller to the new one, and is re-added only
            // while started, so it is not left on the old controller.
            if (mController != null) {
                mController.unregisterCallback(mCb);
            }
            mSessionToken = freshToken;
            if (mSessionToken != null) {
                mController = new MediaControllerCompat(mMusicService, mSessionToken);
                mTransportControls = mController.getTransportControls();
                if (mStarted) {
                    mController.registerCallback(mCb);
                }
            }
        }
    }

    /**
     * Intent opening the app on the current item through an internal deep link.
     */
    private PendingIntent createContentIntent(MediaDescriptionCompat description) {
        // Opens the splash screen with the deep link as its data; SINGLE_TOP reuses that activity
        // when it is already on top.
        Intent openUI = new Intent(mMusicService, SplashscreenActivity.class);
        openUI.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        openUI.setData(Uri.parse(createInternalLink(description)));
        // An activity PendingIntent, so it stays apart from the broadcast intents that share
        // REQUEST_CODE; CANCEL_CURRENT replaces it on each rebuild so the link follows the current
        // item.
        return PendingIntent.getActivity(mMusicService, REQUEST_CODE, openUI,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private String createInternalLink(MediaDescriptionCompat description){
        String categoryId = description.getMediaId();
        String unformattedId = mMetadata.getString("__UNFORMATTED_ID__");
        // Needs both the media id and the __UNFORMATTED_ID__ extra; for example, section s1 and
        // item 42 give the custom scheme followed by #!section=s1&item=42, and any missing id
        // gives an empty link.
        if (!TextUtils.isEmpty(categoryId) && !TextUtils.isEmpty(unformattedId)) {
            return String.format(CommonConstants.DEEP_LINKING_CUSTOM_SCHEME + "#!section=%s&item=%s", mSectionId, unformattedId);
        }
        else return "";
    }

    /**
     * This method creates the notification, or returns null without metadata or playback state
     */
    private Notification createNotification() {
        if (mMetadata == null || mPlaybackState == null) {
            return null;
        }

        // Refreshed from the metadata extras on every build, so these follow the current item;
        // onReceive and startNotification read them later.
        mSectionId = mMetadata.getString("__SECTION_ID__");
        mPlaylistId = mMetadata.getString("__PLAYLIST_ID__");

        mIsLiveStream = Settings.getGbsettingsSectionsType(String.valueOf(mSectionId)) == SettingsConstants.ModuleType.LIVE;

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mMusicService, NOTIFICATION_CHANNEL_ID);

        // The notification creation
        MediaDescriptionCompat description = mMetadata.getDescription();
        Bitmap bigImage = null;
        String thumbnail = mMetadata.getString("__LARGE_THUMBNAIL__");
        if (thumbnail!=null && !thumbnail.isEmpty()){
            // A cached large image is used when present; a thumbnail that is not cached falls back
            // to the audio track icon, and no thumbnail at all falls back to the app icon.
            bigImage = AlbumArtCache.getInstance().getBigImage(thumbnail);
            if (bigImage == null) {
                bigImage = BitmapFactory.decodeResource(mMusicService.getResources(),
                        R.drawable.ic_audiotrack_white_24dp);

            }
        }
        else { //No thumbnail: use the app icon
            bigImage = BitmapFactory.decodeResource(mMusicService.getResources(), R.drawable.icon);
        }

        int smallIcon = R.drawable.ic_audiotrack_white_24dp;


        // Index of the play/pause action, shown in the compact view
        int notificationIndexAction = 0;
        // The play/pause button sits right after the optional previous button, so its index is 0
        // without previous and 1 with it; next is added last and does not shift it.
        if ((mPlaybackState.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) != 0) {
            notificationIndexAction++;
            notificationBuilder.addAction(R.drawable.ic_skip_previous_white_24dp,
                    mMusicService.getString(R.string.label_previous), mPreviousIntent);
        }

        addPlayPauseAction(notificationBuilder);
         if ((mPlaybackState.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_NEXT) != 0) {
            notificationBuilder.addAction(R.drawable.ic_skip_next_white_24dp,
                    mMusicService.getString(R.string.label_next), mNextIntent);
        }

        // MediaStyle links the notification to the session token, and its cancel button sends the
        // media stop key event from createActionIntent.
        notificationBuilder.setColorized(true);
        notificationBuilder.setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle()
                		.setShowActionsInCompactView(notificationIndexAction)
                		.setMediaSession(mSessionToken)
                		.setShowCancelButton(true)
                		.setCancelButtonIntent(createActionIntent()))
                .setColor(mNotificationColor)
                .setSmallIcon(smallIcon)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(createContentIntent(description))
                .setContentTitle(description.getTitle())
                .setContentText(description.getSubtitle())
                .setLargeIcon(bigImage);

        // Live streams get no chronometer; setNotificationPlaybackState still turns it off for
        // other items when they are not playing.
        if (!mIsLiveStream){
            notificationBuilder.setUsesChronometer(true);
        }

        setNotificationPlaybackState(notificationBuilder);

        return notificationBuilder.build();
    }

    private PendingIntent createActionIntent(){
        // A key-down KEYCODE_MEDIA_STOP event wrapped in a media button broadcast for the app's
        // own package.
        Intent actionIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        actionIntent.setPackage(mMusicService.getPackageName());
        actionIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP));
        return PendingIntent.getBroadcast(mMusicService, 0, actionIntent, 0);
    }

    /**
     * Adds the play action, or the pause (stop for a live) action while playing
     */
    private void addPlayPauseAction(NotificationCompat.Builder builder) {

        String label;
        int icon;
        PendingIntent intent;
        // While playing, a live stream gets the stop icon and stop intent under the pause label;
        // any other state offers play.
        if (mPlaybackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
            label = mMusicService.getString(R.string.label_pause);
            icon = mIsLiveStream ? R.drawable.ic_stop_white_24dp : R.drawable.ic_pause_white_24dp;
            intent = mIsLiveStream ? mStopIntent : mPauseIntent;
        } else {
            label = mMusicService.getString(R.string.label_play);
            icon =  R.drawable.ic_play_arrow_white_24dp;
            intent = mPlayIntent;
        }

        builder.addAction(new NotificationCompat.Action(icon, label, intent));

    }

    /**
     * It sets the notification's playback state
     * @param builder
     */
    private void setNotificationPlaybackState(NotificationCompat.Builder builder) {

        //Without a playback state or when not started, we leave the foreground state.
        if (mPlaybackState == null || !mStarted) {
            // stopForeground(false) keeps the notification on screen while the service leaves the
            // foreground; the time and ongoing flags are then left unset.
            mMusicService.stopForeground(false);
            return;
        }
        if (mPlaybackState.getState() == PlaybackStateCompat.STATE_PLAYING
                && mPlaybackState.getPosition() >= 0) {
            // The when time is moved back by the position, so the chronometer shows the elapsed
            // time; for example, a position of 90000 ms sets it 90 seconds in the past, and it
            // reads 1:30.
            builder
                    .setWhen(System.currentTimeMillis() - mPlaybackState.getPosition())
                    .setShowWhen(true);
            if (!mIsLiveStream){
                builder.setUsesChronometer(true);
            }
        } else {
            // A paused or buffering state, or a negative (unknown) position, hides the time.
            builder
                    .setWhen(0)
                    .setShowWhen(false)
                    .setUsesChronometer(false);
        }

        // Only a playing notification is ongoing, so a paused one can be swiped away.
        builder.setOngoing(mPlaybackState.getState() == PlaybackStateCompat.STATE_PLAYING);
    }

    private final MediaControllerCompat.Callback mCb = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            mPlaybackState = state;
            // A stopped or empty state ends the started phase and leaves the foreground but keeps
            // the last notification; any other state rebuilds and reposts it.
            if (state.getState() == PlaybackStateCompat.STATE_STOPPED ||
                    state.getState() == PlaybackStateCompat.STATE_NONE) {
                mStarted = false;
                mMusicService.stopForeground(false);
            } else {
                Notification notification = createNotification();
                if (notification != null) {
                    mNotificationManager.notify(NOTIFICATION_ID, notification);
                }
            }
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            // New metadata is posted even while not started, and createNotification then also
            // leaves the foreground through setNotificationPlaybackState.
            mMetadata = metadata;
            Notification notification = createNotification();
            if (notification != null) {
                mNotificationManager.notify(NOTIFICATION_ID, notification);
            }
        }

        @Override
        public void onSessionDestroyed() {
            super.onSessionDestroyed();
            try {
                // Rebinds to the service's current token; on a RemoteException the old controller
                // stays in place.
                updateSessionToken();
            } catch (RemoteException ignored) {
            }
        }
    };
}
