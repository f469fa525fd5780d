/*
 * Drives the whole app under Robolectric against a local ad-key server. It starts the server,
 * points the app at it through the adkey.base.url property and creates the process-lifecycle
 * provider. It then launches the launcher activity and pumps the paused main looper while
 * AdKeyLoader's timer runs. After that it follows up to five screens, capturing each with show and
 * waiting up to thirty simulated seconds for the next in-package activity, which open builds. The
 * server and the property are removed in finally even when a step throws.
 */
package com.allanex.newvideodownloader.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import adkeyserver.AdKeyServer;
import api.AdKeyLoader;

/**
 * Not a test: runs the app with Robolectric as its host and the ad-key stand-in server on 127.0.0.1.
 * Launches the launcher activity, lets the splash run its course, follows each screen of the app it
 * opens, and writes a PNG of each to target/screens/ and its visible text to stdout.
 * Run: mvn -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {

    @Test
    public void run() throws Exception {
        // Port 0 lets the system pick a free port; the config file path is relative to the working
        // folder.
        AdKeyServer server = AdKeyServer.start(0, AdKeyServer.readConfig(AdKeyServer.CONFIG_FILE));
        // Set before anything is launched, so code that reads adkey.base.url sees the local
        // server's address.
        System.setProperty("adkey.base.url", server.baseUrl());
        try {
            // As Android does at process start: create the manifest's process-lifecycle provider.
            Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.allanex.newvideodownloader.lifecycle-process");
            Application app = RuntimeEnvironment.getApplication();
            Activity activity = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            // The server answers in real time; the app's clock stands still until it has.
            for (int i = 0; i < 500 && AdKeyLoader.timerRunning; i++) {
                // At most 500 rounds of 10 ms of real time, about 5 s; each round idles the main
                // looper so callbacks posted after the server's answer run, and the loop stops as
                // soon as timerRunning turns false.
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // screen numbers the PNG files from 1 to 5; the loop also ends as soon as a screen
            // starts no in-package activity.
            for (int screen = 1; activity != null && screen <= 5; screen++) {
                // One simulated second lets posted layout and drawing work finish before the
                // capture.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                show(activity, screen);
                // Let it run its course (the splash moves on after 12 s) and follow the app's next screen.
                Activity next = null;
                // Each screen is given up to 30 simulated seconds, checked one second at a time.
                for (int s = 0; s < 30 && next == null; s++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    // getNextStartedActivity removes one started intent per call; intents for
                    // other packages, or without a component, are dropped and the wait goes on.
                    Intent started = shadowOf(app).getNextStartedActivity();
                    if (started != null && started.getComponent() != null
                            && started.getComponent().getPackageName().equals(app.getPackageName())) {
                        // The first in-package intent found ends the wait; any intents started
                        // after it stay queued and are polled while the next screen is being
                        // followed.
                        next = open(started);
                    }
                }
                activity = next;
            }
        } finally {
            server.stop();
            System.clearProperty("adkey.base.url");
        }
    }

    static Activity open(Intent intent) throws ClassNotFoundException {
        // Callers pass only intents that have a component; asSubclass throws ClassCastException if
        // the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void show(Activity activity, int screen) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Under the w360dp-h640dp-xhdpi qualifiers (a density factor of 2) the display is 720 ×
        // 1280 px; createBitmap throws if the decor view was never laid out and has a width or
        // height of 0.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode on the class is what makes this draw real pixels into the bitmap.
        decor.draw(new Canvas(bitmap));
        // The file is named after the screen number and the activity, e.g.
        // 1-SplashScreenActivity.png.
        File file = new File("target/screens", screen + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + file + ")");
        printText(decor);
    }

    static void printText(View view) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped as a whole.
        if (!view.isShown()) return;
        // Text is printed depth-first in child order; empty text views print nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printText(((ViewGroup) view).getChildAt(i));
        }
    }
}
