/*
 * Checks under Robolectric that the app starts as the system starts it: once the application
 * object exists, MyApp.instance, DownloadConfig.instance and MyApp.firebaseAnalytics are already
 * set, and the manifest's launch intent builds a splash activity showing its logo. A second test
 * inflates every layout file in the app's own res/layout folder under the app theme.
 */
package com.allanex.newvideodownloader;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.allanex.newvideodownloader.Activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.media.DownloadConfig;

/** The app starts as Android starts it: MyApp, then the launcher activity; every layout inflates. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherIntentStartsMyAppAndTheSplash() {
        // A closed local port: no run reaches the ad-key server's fixed address.
        System.setProperty("adkey.base.url", "http://127.0.0.1:9/firebase/api/");
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        assertSame(app, MyApp.instance);
        assertNotNull(DownloadConfig.instance);
        assertNotNull(MyApp.firebaseAnalytics);

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launcher);
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its content view exists before findViewById looks for the logo.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
        assertNotNull(splash.findViewById(R.id.logo));
    }

    @Test
    public void everyLayoutInflates() throws Exception {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        // Theme attributes that the layouts refer to then resolve against AppTheme instead of the
        // application's default theme.
        app.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(app);
        int count = 0;
        // The app's own layouts (R.layout also holds the libraries' ones).
        for (String file : new File("src/main/res/layout").list()) {
            String name = file.replace(".xml", "");
            // The file name picks the generated R.layout field, e.g. "activity_main.xml" gives
            // field activity_main; a file with no matching field throws NoSuchFieldException and
            // fails the test.
            int id = (int) R.layout.class.getField(name).get(null);
            // The parent frame is passed with attachToRoot false, so the root's layout params are
            // resolved but nothing is attached.
            assertNotNull(name, inflater.inflate(id, new FrameLayout(app), false));
            count++;
        }
        // A lower bound on the number of files inflated, so a run that finds fewer layouts fails
        // instead of passing on a near-empty loop.
        assertTrue(count >= 43);
    }
}
