/*
 * Robolectric tests that launch SplashScreenActivity against a locally running AdKeyServer and
 * check what the reply stores and when StartActivity opens. The server's URL reaches the loader
 * through the adkey.base.url system property. setUp starts the server and returns the static
 * config, ad and analytics state to a known start; tearDown stops the server and clears the
 * property. Because the reply comes from another thread, each test first waits in real time with
 * await() until AdKeyLoader.timerRunning turns false, and only then moves the looper clock to
 * check the splash delay.
 */
package com.allanex.newvideodownloader.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.allanex.newvideodownloader.R;
import com.allanex.newvideodownloader.SplashOpenAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import adkeyserver.AdKeyServer;
import api.AdKeyLoader;
import app.ads.InterstitialManager;
import app.media.DownloadConfig;

/** The splash asks the ad-key server (the stand-in on 127.0.0.1) and moves on to StartActivity. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdKeyTest {
    /**
     * The banner ad unit id that the server's config returns; it is checked both in DownloadConfig
     * and in the stored preferences.
     */
    static final String BANNER = "ca-app-pub-3940256099942544/6300978111";
    Application app;
    AdKeyServer server;
    ActivityController<SplashScreenActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system choose a free port, and baseUrl() reports the port actually
        // bound.
        server = AdKeyServer.start(0, AdKeyServer.readConfig(AdKeyServer.CONFIG_FILE));
        // Set before any launch so the splash's request goes to this server; the timeout test
        // points it elsewhere.
        System.setProperty("adkey.base.url", server.baseUrl());
        // DownloadConfig keeps its state in static fields that live across tests, so ids and flags
        // are blanked here; the failure test relies on the banner id starting as "".
        DownloadConfig.instance = new DownloadConfig(app);
        DownloadConfig.admobNativeAdId = DownloadConfig.admobRewardedAdId = DownloadConfig.adManagerInterstitialId = "";
        DownloadConfig.adManagerBannerId = DownloadConfig.adManagerNativeBannerId = "";
        DownloadConfig.rateAppShown = DownloadConfig.firstLaunch = DownloadConfig.rewardShown = DownloadConfig.privacyAccepted = "no";
        DownloadConfig.isDownloadActive = DownloadConfig.downloadCancelled = DownloadConfig.downloadPaused = false;
        AdKeyLoader.timeoutSeconds = 0;
        SplashOpenAds.appOpenAd = null;
        SplashOpenAds.isShowing = SplashOpenAds.isLoading = SplashOpenAds.paused = false;
        InterstitialManager.requestInterval = InterstitialManager.showCount = 0;
        // The ad classes keep static failure switches and a load counter; zeroing loadCount lets
        // the online test expect exactly one interstitial load.
        AppOpenAd.failNextLoads = InterstitialAd.failNextLoads = false;
        InterstitialAd.loadCount = 0;
        FirebaseAnalytics.loggedEvents.clear();
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so that later test classes do not use this test's server address.
        System.clearProperty("adkey.base.url");
    }

    SplashScreenActivity launch() {
        // Uses the launcher intent the home screen would send for this package, so the splash runs
        // as on a normal start.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Kept in a field so a test can destroy the activity later.
        controller = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup();
        return controller.get();
    }

    /** Runs the main looper (without moving its clock) until the reply has been handled. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Runs up to 1000 rounds of 10 ms, about ten seconds of real time. idle() runs only tasks
        // already due and does not move the looper clock, so waiting here uses up none of the 12 s
        // splash delay.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition is still false after the last round.
        assertTrue(done.getAsBoolean());
    }

    static void idleFor(long seconds) {
        // Moves the looper clock forward and runs every task that falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Nothing opens before the 12 s splash delay; StartActivity opens by 13 s (an app-open ad's dismissal adds 50 ms). */
    void assertStartActivityOpenedAfterTheDelay(SplashScreenActivity splash) {
        // At 11 s nothing has started; two more seconds reach 13 s, past the 12 s delay plus the
        // 50 ms dismissal.
        idleFor(11);
        assertNull(shadowOf(app).getNextStartedActivity());
        idleFor(2);
        // The application shadow records starts made by any activity, the splash included.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    @Test
    public void onlineStartAppliesTheServerConfigAndOpensStartActivityAfterTheDelay() throws Exception {
        SplashScreenActivity splash = launch();
        await(() -> !AdKeyLoader.timerRunning);

        // The request body names this app's package as JSON.
        assertEquals("{\"package_name\":\"com.allanex.newvideodownloader\"}", server.lastRequest);
        assertEquals(BANNER, DownloadConfig.adManagerBannerId);
        assertEquals(BANNER, prefs().getString("google_banner", null));
        assertEquals("ca-app-pub-3940256099942544/1033173712", prefs().getString("google_interstitial", null));
        // This flag is set only after a successful reply; the failure test finds it still false.
        assertTrue(prefs().getBoolean("firsttime_load", false));
        assertEquals("yes", DownloadConfig.adsEnabled);
        // The interval comes from the server config, and one interstitial is loaded during the
        // splash.
        assertEquals(3, InterstitialManager.requestInterval);
        assertEquals(1, InterstitialAd.loadCount);

        assertStartActivityOpenedAfterTheDelay(splash);
    }

    @Test
    public void secondStartReadsTheStoredIdsUnderTheirStoredNames() throws Exception {
        launch();
        // The first launch stores the ids in preferences. The statics are then blanked and the
        // server made to fail, so the second launch can only find the ids in storage.
        await(() -> !AdKeyLoader.timerRunning);
        DownloadConfig.admobNativeAdId = DownloadConfig.admobRewardedAdId = DownloadConfig.adManagerInterstitialId = "";
        DownloadConfig.adManagerBannerId = "";
        server.status = 500;

        launch();
        // Checked right after launch with no await, because the stored ids are already applied
        // during setup.
        assertEquals("ca-app-pub-3940256099942544/9257395921", DownloadConfig.admobNativeAdId);
        assertEquals("ca-app-pub-3940256099942544/3419835294", DownloadConfig.admobRewardedAdId);
        assertEquals("ca-app-pub-3940256099942544/1033173712", DownloadConfig.adManagerInterstitialId);
        assertEquals(BANNER, DownloadConfig.adManagerBannerId);
    }

    @Test
    public void anAnswerOtherThan200OrNoServerAppliesNothingAndStillMovesOn() throws Exception {
        // A reply with status 500 is logged as NOTFOUND; once the server is stopped the connection
        // fails and ONFAIL is logged instead. StartActivity opens in both cases.
        server.status = 500;
        SplashScreenActivity splash = launch();
        await(() -> !AdKeyLoader.timerRunning);
        assertTrue(FirebaseAnalytics.loggedEvents.contains("GETADSKEY_LOADDATA_NOTFOUND"));
        assertStartActivityOpenedAfterTheDelay(splash);

        server.stop();
        splash = launch();
        await(() -> !AdKeyLoader.timerRunning);
        assertTrue(FirebaseAnalytics.loggedEvents.contains("GETADSKEY_LOADDATA_ONFAIL"));
        assertStartActivityOpenedAfterTheDelay(splash);
        // Neither failure stores anything: the banner id is still the "" from setUp.
        assertEquals("", DownloadConfig.adManagerBannerId);
        assertFalse(prefs().getBoolean("firsttime_load", false));
    }

    @Test
    public void updateNowShowsTheUpdateDialogAndTheSplashStays() throws Exception {
        // Edits the config text before launch. If the quoted text did not match exactly, replace
        // would change nothing and the dialog check would fail.
        server.config = server.config.replace("\"updatenow\", \"value\": \"no\"", "\"updatenow\", \"value\": \"yes\"");
        launch();
        await(() -> !AdKeyLoader.timerRunning);
        assertTrue(AdKeyLoader.updateDialog.isShowing());
        assertNotNull(AdKeyLoader.updateDialog.findViewById(R.id.btnUpdateApp));
        // Thirty seconds is well past the 12 s delay, yet nothing starts while the dialog is up.
        idleFor(30);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(AdKeyLoader.updateDialog.isShowing());
    }

    @Test
    public void offlineStartShowsTheNoInternetDialogUntilTheNetworkComesBack() throws Exception {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A disconnected Wi-Fi network makes the splash treat the device as offline at launch.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        SplashScreenActivity splash = launch();
        assertTrue(splash.noInternetDialog.isShowing());
        // No request is sent while the device is offline.
        assertEquals(0, server.requestCount);

        splash.noInternetDialog.findViewById(R.id.btn_wifi_on).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // Each button opens a settings screen and hides the dialog, which is back within four
        // seconds while the device stays offline.
        assertFalse(splash.noInternetDialog.isShowing());
        idleFor(4);
        assertTrue(splash.noInternetDialog.isShowing());
        splash.noInternetDialog.findViewById(R.id.btn_mobile_data_on).performClick();
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        idleFor(4);
        splash.noInternetDialog.findViewById(R.id.close).performClick();
        assertFalse(splash.noInternetDialog.isShowing());
        idleFor(4);
        assertTrue(splash.noInternetDialog.isShowing());

        // Restores the online network and calls every registered callback's onAvailable directly,
        // as the system would on reconnect.
        shadowOf(cm).setActiveNetworkInfo(online);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(cm.getActiveNetwork());
        }
        // Runs the work the callbacks queued on the main looper; the dialog closes before the
        // request is sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(splash.noInternetDialog.isShowing());
        // Exactly one request is made, and only once the network has come back.
        await(() -> server.requestCount == 1 && !AdKeyLoader.timerRunning);
        assertStartActivityOpenedAfterTheDelay(splash);
        // Once the splash is gone, it hears no more of the network.
        controller.destroy();
        // Destroying the activity removes its network callback from the manager.
        assertFalse(shadowOf(cm).getNetworkCallbacks().contains(splash.networkCallback));
    }

    @Test
    public void theTickerShowsItsToastAfter120SecondsWithoutAnswer() throws Exception {
        // This socket is bound and listening but never accepts. Connections wait in its backlog of
        // 5 and no reply ever comes, so the request hangs.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            // Overrides the server address set in setUp for this launch only; tearDown clears it.
            System.setProperty("adkey.base.url", "http://127.0.0.1:" + silent.getLocalPort() + "/firebase/api/");
            launch();
            // The 120 s ticker runs on the looper clock: at 119 s there is no toast, and one
            // second more shows it and logs the timeout event.
            idleFor(119);
            assertNull(ShadowToast.getTextOfLatestToast());
            idleFor(1);
            assertEquals("Not Get Data!", ShadowToast.getTextOfLatestToast());
            assertTrue(FirebaseAnalytics.loggedEvents.contains("GETADSKEY_120_TIMEOUT"));
        }
        // The request still waiting fails once the socket is closed; let it end here.
        await(() -> FirebaseAnalytics.loggedEvents.contains("GETADSKEY_LOADDATA_ONFAIL"));
    }
}
