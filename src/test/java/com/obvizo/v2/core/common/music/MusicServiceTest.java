/*
 * Exercises the music service through its real screens: sound detail activities are opened from
 * intents built the same way the app builds them, their buttons and the session's transport
 * controls drive the service, and results are read from a compat controller, the shadow media
 * players, the notification and broadcast receivers. The MediaSessionFake shadows are installed
 * through @Config so that controllers and sessions reach each other. setUp starts the local
 * server, gives every data source a fixed duration, records each created player's shadow, and
 * binds a created service.
 */
package com.obvizo.v2.core.common.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.os.Looper;
import android.os.RemoteCallbackList;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.TextView;

import com.obvizo.epawa.R;
import com.obvizo.stubs.AppServer;
import com.obvizo.v2.core.common.music.utils.IMetadataListener;
import com.obvizo.v2.core.common.music.utils.IceCastMetadata;
import com.obvizo.v2.core.common.music.utils.MetadataBroadcastReceiver;
import com.obvizo.v2.core.common.music.utils.MetadataList;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.sounds.detail.SoundDetailActivity;
import com.obvizo.v2.data.SettingsConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaSessionFake.Session.class, MediaSessionFake.Controller.class, MediaSessionFake.Controls.class})
public class MusicServiceTest {

    // Filled by the create listener in creation order, so the last entry is the player created
    // most recently.
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private MusicService service;

    @Before
    public void setUp() throws Exception {
        AppServer.start();
        // Every data source reports a 60000 ms duration and a zero preparation delay, so
        // preparation finishes once the looper idles.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        service = MediaSessionFake.bindMusicService();
    }

    // Twenty rounds of idling with 5 ms sleeps (about 100 ms). This lets work posted from
    // background threads reach the main looper, and lets any follow-up work posted by that work
    // run as well.
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** Opens the sound detail screen as a tap on a podcast's row does, or a live section's player. */
    private SoundDetailActivity tapSound(String sectionId, int position) throws Exception {
        // Podcasts open with the whole fetched item list and the tapped position, as a row tap
        // does; any other section id opens the live detail screen.
        Intent intent = sectionId.equals("podcasts") ? NavigationAndDetailsFactory.createSoundDetailIntent(sectionId,
                DataManager.instance().getItems("http://127.0.0.1:8765/api/sections/podcasts/items", false, false).items, position,
                RuntimeEnvironment.getApplication(), SettingsConstants.Service.SOUNDCLOUD, -1)
                : NavigationAndDetailsFactory.createLiveDetailIntent(RuntimeEnvironment.getApplication(), sectionId);
        SoundDetailActivity activity = Robolectric.buildActivity(SoundDetailActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void nextAndPreviousMoveThroughTheQueue() throws Exception {
        SoundDetailActivity activity = tapSound("podcasts", 1);
        MediaControllerCompat controller = new MediaControllerCompat(service, service.getSessionToken());
        // Starting at 302 (position 1), the expected ids are: next gives 303, next at the end
        // stays on 303, previous gives 302, previous gives 301, and previous at the start stays on
        // 301.
        String[] expected = {"303", "303", "302", "301", "301"};
        int[] buttons = {R.id.sound_detail_next, R.id.sound_detail_next, R.id.sound_detail_previous,
                R.id.sound_detail_previous, R.id.sound_detail_previous};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            idle();
            assertEquals(expected[i], controller.getMetadata().getDescription().getMediaId());
            // The newest player's data source must be the audio file with the same id, so the
            // metadata and the actual playback move together.
            assertEquals(DataSource.toDataSource("http://127.0.0.1:8765/audio/" + expected[i] + ".wav"),
                    players.get(players.size() - 1).getDataSource());
            assertEquals(PlaybackStateCompat.STATE_PLAYING, controller.getPlaybackState().getState());
        }
        // At the ends the queue stays put: no player for the second "next", one more for the replayed first sound.
        assertEquals(5, players.size());

        // Stopped and played again, the notification's "next" moves by one.
        controller.getTransportControls().stop();
        idle();
        activity.findViewById(R.id.sound_detail_play).performClick();
        idle();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // After the stop, play restarts on 301, so the notification's third action must land on
        // 302.
        shadowOf(manager).getNotification(5).actions[2].actionIntent.send();
        idle();
        assertEquals("302", controller.getMetadata().getDescription().getMediaId());
    }

    @Test
    public void thePlayerStoppedAndPlayedAgainKeepsOneNotificationCallbackAndItsEndLeavesNoReceiver() throws Exception {
        SoundDetailActivity activity = tapSound("podcasts", 0);
        // The support session's registered controller-callback list is reached through the extra
        // binder's outer instance. Its count before the stop and replay is the baseline that
        // replaying must not increase.
        RemoteCallbackList<?> callbacks = ReflectionHelpers.getField(
                ReflectionHelpers.getField(service.getSessionToken().getExtraBinder(), "this$0"), "mExtraControllerCallbacks");
        int registered = callbacks.getRegisteredCallbackCount();
        MediaControllerCompat controller = new MediaControllerCompat(service, service.getSessionToken());
        controller.getTransportControls().stop();
        idle();
        activity.findViewById(R.id.sound_detail_play).performClick();
        idle();
        assertEquals(registered, callbacks.getRegisteredCallbackCount());

        controller.getTransportControls().stop();
        idle();
        // onDestroy is called directly after the stop. No receiver may then remain for the play
        // action intent.
        service.onDestroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("com.obvizo.epawa.play")).isEmpty());
    }

    @Test
    public void streamMetadataReachesTheListenerWithItsItunesCoverAndDuration() throws Exception {
        final List<IceCastMetadata> received = new ArrayList<>();
        IMetadataListener listener = new IMetadataListener() {
            @Override
            public void onIceCastMetadata(MetadataList metadataList) {
                received.addAll(metadataList);
            }

            @Override
            public void onError(String message, boolean isFatal) {
                // Any reported error fails the test at once instead of being collected.
                throw new AssertionError(message);
            }
        };
        // Registered before the live screen opens so that the first metadata broadcast cannot be
        // missed.
        RuntimeEnvironment.getApplication().registerReceiver(new MetadataBroadcastReceiver(listener, "radio"),
                new IntentFilter(MusicService.METADATA_ACTION), Context.RECEIVER_NOT_EXPORTED);

        SoundDetailActivity activity = tapSound("radio", 0);
        // Metadata arrives asynchronously, so the test waits up to 100 idle rounds (roughly 10 s)
        // for the first batch.
        for (int i = 0; i < 100 && received.isEmpty(); i++) {
            idle();
        }
        assertEquals(DataSource.toDataSource("http://127.0.0.1:8765/stream/radio"), players.get(0).getDataSource());
        assertEquals(1, received.size());
        IceCastMetadata metadata = received.get(0);
        assertEquals("Amadou Kone - Lagune au matin", metadata.getStreamTitle());
        // The size placeholders in the cover URL reach the listener unfilled.
        assertEquals("http://127.0.0.1:8765/itunes/art/1/{SIZE}x{SIZE}bb.png", metadata.getCoverartUrl());
        // The duration is in milliseconds: 214000 is 3 min 34 s.
        assertEquals(214000, metadata.getDuration());
        assertEquals("Amadou Kone - Lagune au matin", ((TextView) activity.findViewById(R.id.sound_detail_live_title)).getText().toString());
    }
}
