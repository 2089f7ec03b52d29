/*
 * Starts AppServer and a bound fake music service and gives every media source a length. It then
 * builds the splash activity from a MAIN intent, or from a VIEW intent for a given link, and keeps
 * building each activity the current one starts. After the chain ends and two seconds of idling,
 * the last screen is laid out at a fixed pixel size. Its visible texts are printed depth-first,
 * and the frame is drawn into a PNG file.
 */
package com.obvizo.v2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.stubs.AppServer;
import com.obvizo.v2.core.common.activities.SplashscreenActivity;
import com.obvizo.v2.core.common.music.MediaSessionFake;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Runs the app (README "Start"): launches the splash screen with the deep link of -Dlink=...,
 * follows each activity started, prints the screen's visible texts and saves target/screen.png.
 * Not a *Test: the default test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi",
        shadows = {MediaSessionFake.Session.class, MediaSessionFake.Controller.class, MediaSessionFake.Controls.class})
public class AppStart {

    @Test
    public void start() throws Exception {
        AppServer.start();
        MediaSessionFake.bindMusicService();
        // Robolectric's players play what they are given a length for: every sound a minute.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                // MediaInfo takes a duration of 60000 ms and a preparation delay of 0.
                return new ShadowMediaPlayer.MediaInfo(60000, 0);
            }
        });

        Intent intent = new Intent(Intent.ACTION_MAIN);
        // The empty default means that without -Dlink the MAIN intent is kept.
        String link = System.getProperty("link", "");
        if (!link.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        }
        Activity activity = Robolectric.buildActivity(SplashscreenActivity.class, intent).setup().get();
        Intent next;
        // The chain stops when nothing more is started or when the intent has no component, such
        // as an implicit VIEW intent for an outside link.
        while ((next = StartTest.nextStarted(activity)) != null && next.getComponent() != null) {
            System.out.println("START " + next.getComponent().getClassName() + " " + next.getExtras());
            // asSubclass makes a started class that is not an Activity fail here instead of at
            // build time.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Loading runs on background threads that post their results to the main thread: let it end.
        for (int i = 0; i < 20; i++) {
            // Twenty rounds of 100 ms give background loads about 2 s to post their results.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        View decor = activity.getWindow().getDecorView();
        // 720 by 1280 pixels is the configured 360 by 640 dp at xhdpi's factor of 2.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        System.out.println("SCREEN " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
        printTexts(decor);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory does not exist.
        try (FileOutputStream output = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        }
        System.out.println("SCREEN saved to target/screen.png");
    }

    private static void printTexts(View view) {
        // A view that is INVISIBLE or GONE hides its whole subtree, so nothing below it is
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  | " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
