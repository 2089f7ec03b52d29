/*
 * Robolectric tests open sound sections through the navigation factory, wait for the pager's first
 * page to lay out rows, and check the rows and what a tap starts. setUp starts the AppServer and
 * makes every ShadowMediaPlayer report a 60000 ms duration with no preparation delay. It also
 * records each created player's shadow and binds the music service through MediaSessionFake. The
 * create listener is installed before any playback can start, so players captures each player. The
 * second test follows one sound from the list tap into the detail activity, through playback and
 * pause. Along the way it checks that the service's foreground notification and the list row's
 * state mark track the player.
 */
package com.obvizo.v2.core.sounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.obvizo.epawa.R;
import com.obvizo.stubs.AppServer;
import com.obvizo.v2.core.common.music.MediaSessionFake;
import com.obvizo.v2.core.common.music.MusicService;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.sounds.detail.SoundDetailActivity;
import com.obvizo.v2.core.sounds.list.fragments.SoundBaseListFragment;
import com.obvizo.v2.core.sounds.list.fragments.SoundCloudListClassicFragment;
import com.obvizo.v2.core.sounds.list.fragments.SoundListClassicFragment;
import com.obvizo.v2.core.sounds.list.fragments.SoundListPagerFragment;
import com.obvizo.v2.data.SettingsConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The tall h800dp qualifier lets more rows lay out at once, which matters because rows() reads
 * only laid-out children. The MediaSessionFake shadows take the place of the media session
 * classes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp", shadows = {MediaSessionFake.Session.class, MediaSessionFake.Controller.class, MediaSessionFake.Controls.class})
public class SoundListTest {

    // Filled in creation order, so the last element is the most recently created player.
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private FragmentActivity activity;
    private MusicService service;

    @Before
    public void setUp() throws Exception {
        AppServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        service = MediaSessionFake.bindMusicService();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    // Twenty rounds of idling the main looper with a 5 ms sleep between them, giving background
    // work time to post its results.
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** Opens the section as the menu does and waits for its list. */
    private SoundBaseListFragment open(String sectionId) throws InterruptedException {
        // Replacing the content, rather than adding to it, swaps out any section opened earlier in
        // the same test.
        Fragment section = NavigationAndDetailsFactory.createSectionFragment(sectionId, null, null);
        assertTrue(section instanceof SoundListPagerFragment);
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, section).commitNow();
        SoundBaseListFragment page = null;
        // Up to 200 rounds of idle(), stopping once the first page exists and has rows. On timeout
        // it returns null (no page) or a page without rows.
        for (int i = 0; i < 200 && (page == null || page.getRecyclerView().getChildCount() == 0); i++) {
            idle();
            List<Fragment> pages = section.getChildFragmentManager().getFragments();
            // Only child index 0 is taken as the page under test.
            page = pages.isEmpty() ? null : (SoundBaseListFragment) pages.get(0);
        }
        return page;
    }

    /** Each row's title, and for a sound its play mark's description. */
    private static List<String> rows(SoundBaseListFragment page) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < page.getRecyclerView().getChildCount(); i++) {
            View row = page.getRecyclerView().getChildAt(i);
            TextView title = row.findViewById(R.id.sound_cell_title);
            // A row without a sound title is read as the page cell through its page title. A sound
            // row gives its title, a space and the state mark's description, e.g. "Sport : le
            // bilan Play".
            rows.add(title == null ? ((TextView) row.findViewById(R.id.sound_page_title)).getText().toString()
                    : title.getText() + " " + row.findViewById(R.id.sound_cell_state).getContentDescription());
        }
        return rows;
    }

    // Collects action titles in the notification's order, such as Previous, Pause, Next while a
    // sound plays.
    private static List<String> actionTitles(Notification notification) {
        List<String> titles = new ArrayList<>();
        for (Notification.Action action : notification.actions) {
            titles.add(action.title.toString());
        }
        return titles;
    }

    @Test
    public void soundSectionsListTheirSounds() throws Exception {
        // A SoundCloud section: its page's cell first, then its sounds, newest first.
        SoundBaseListFragment page = open("podcasts");
        // The SoundCloud list puts the page cell in row 0, then three sounds.
        assertTrue(page instanceof SoundCloudListClassicFragment);
        assertEquals(Arrays.asList("Epawa Radio", "Sport : le bilan Play", "Débat : la décentralisation Play",
                "Le journal de la semaine Play"), rows(page));

        page = open("emissions");
        assertTrue(page instanceof SoundListClassicFragment);
        assertEquals(Arrays.asList("La chronique culture Play", "L'invité du soir Play"), rows(page));
    }

    @Test
    public void tapOnASoundOpensItsDetailThatPlaysIt() throws Exception {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posted under id 1 before playback, so the test can check later that the service's own
        // notification leaves it in place.
        Notification push = new Notification.Builder(activity, "media_channel").setContentTitle("push").build();
        manager.notify(1, push);
        // Below the page's cell of a SoundCloud list, the third row is the second sound.
        SoundBaseListFragment page = open("podcasts");
        // Row 0 is the page cell, so child 2 is the second sound.
        page.getRecyclerView().getChildAt(2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SoundDetailActivity.class.getName(), started.getComponent().getClassName());
        List<GBSound> sounds = started.getParcelableArrayListExtra(SoundDetailActivity.EXTRA_SOUNDS);
        // The position extra indexes into the sound list passed alongside it, and that entry must
        // be the tapped sound.
        assertEquals("302", sounds.get(started.getIntExtra(SoundDetailActivity.EXTRA_POSITION, -1)).getId());
        assertEquals(SettingsConstants.Service.SOUNDCLOUD, started.getIntExtra(SoundDetailActivity.EXTRA_SERVICE, 0));

        // The detail plays it, and the list's row shows it playing.
        SoundDetailActivity detail = Robolectric.buildActivity(SoundDetailActivity.class, started).setup().get();
        idle();
        // The newest shadow is last, so it belongs to the player the detail screen created.
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(DataSource.toDataSource("http://127.0.0.1:8765/audio/302.wav"), player.getDataSource());
        assertEquals("Débat : la décentralisation", ((TextView) detail.findViewById(R.id.sound_detail_title)).getText().toString());
        // Only the playing sound's mark switches to Pause; the other rows keep Play.
        assertEquals(Arrays.asList("Epawa Radio", "Sport : le bilan Play", "Débat : la décentralisation Pause",
                "Le journal de la semaine Play"), rows(page));

        // The service's notification (its own id, beside the app's others) follows playback and opens the sound.
        Notification notification = shadowOf(manager).getNotification(5);
        assertEquals(5, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(List.of("Previous", "Pause", "Next"), actionTitles(notification));
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The tap target carries the section and item in the intent's data string.
        assertEquals("epawa#!section=podcasts&item=302", shadowOf(notification.contentIntent).getSavedIntent().getDataString());
        assertSame(push, shadowOf(manager).getNotification(1));
        // Pausing flips the middle action to Play and clears the ongoing flag, as the checks below
        // show.
        detail.findViewById(R.id.sound_detail_pause).performClick();
        idle();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        notification = shadowOf(manager).getNotification(5);
        assertEquals(List.of("Previous", "Play", "Next"), actionTitles(notification));
        assertEquals(0, notification.flags & Notification.FLAG_ONGOING_EVENT);

        // A podcast section's tap.
        SoundBaseListFragment emissions = open("emissions");
        // The emissions list has no page cell, so child 1 is the second sound.
        emissions.getRecyclerView().getChildAt(1).performClick();
        started = shadowOf(activity).getNextStartedActivity();
        sounds = started.getParcelableArrayListExtra(SoundDetailActivity.EXTRA_SOUNDS);
        assertEquals("401", sounds.get(started.getIntExtra(SoundDetailActivity.EXTRA_POSITION, -1)).getId());
        assertEquals(SettingsConstants.Service.PODCAST, started.getIntExtra(SoundDetailActivity.EXTRA_SERVICE, 0));
    }
}
