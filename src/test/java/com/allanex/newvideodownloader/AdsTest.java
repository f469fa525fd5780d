package com.allanex.newvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.allanex.newvideodownloader.Activity.SplashScreenActivity;
import com.allanex.newvideodownloader.Activity.StartActivity;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import api.AdKeyLoader;
import app.ads.InterstitialManager;
import app.media.DownloadConfig;

/** Splash, app-open, interstitial and banner ads on the AdMob stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void reset() throws Exception {
        // A closed local port: the splash's ad-key call fails at once; tests hand the config over.
        System.setProperty("adkey.base.url", "http://127.0.0.1:9/firebase/api/");
        AppOpenAd.failNextLoads = InterstitialAd.failNextLoads = BaseAdView.failNextLoads = false;
        AppOpenAd.loadCount = AppOpenAd.shownCount = InterstitialAd.loadCount = InterstitialAd.shownCount = 0;
        BaseAdView.loadCount = 0;
        InterstitialManager.requestInterval = InterstitialManager.cooldownSeconds = 0;
        InterstitialManager.maxShowCount = 20;
        InterstitialManager.showCount = InterstitialManager.requestCount = 0;
        InterstitialManager.hasShown = InterstitialManager.loadFailed = InterstitialManager.inCooldown = false;
        InterstitialManager.interstitialAd = null;
        SplashOpenAds.appOpenAd = null;
        SplashOpenAds.isShowing = SplashOpenAds.adShown = SplashOpenAds.isLoading = SplashOpenAds.paused = false;
        SplashOpenAds.loadTime = 0;
        SplashOpenAds.currentActivity = null;
        SplashOpenAds.instance = null;
        AppOpenManagerNew.appOpenAd = null;
        AppOpenManagerNew.showingAd = false;
        DownloadConfig.instance = new DownloadConfig(RuntimeEnvironment.getApplication());
        DownloadConfig.admobNativeAdId = DownloadConfig.admobRewardedAdId = DownloadConfig.adManagerInterstitialId = "";
        DownloadConfig.adManagerBannerId = DownloadConfig.adManagerNativeBannerId = DownloadConfig.contentRating = "";
        DownloadConfig.rateAppShown = DownloadConfig.firstLaunch = DownloadConfig.adsEnabled = "no";
        DownloadConfig.rewardShown = DownloadConfig.privacyAccepted = "no";
        DownloadConfig.isDownloadActive = DownloadConfig.downloadCancelled = DownloadConfig.downloadPaused = false;
        // The splash is over unless a test opens it (its onCreate clears this).
        SplashScreenActivity.startActivityLaunched = true;

        // Robolectric installs no manifest provider itself: start the process lifecycle as Android does.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.allanex.newvideodownloader.lifecycle-process");
        backgroundProcess();
    }

    @After
    public void clear() throws Exception {
        System.clearProperty("adkey.base.url");
        AppOpenAd.failNextLoads = false;
        backgroundProcess();
    }

    /** ProcessLifecycleOwner is one per JVM: drops its observers and started activities, back to CREATED. */
    static void backgroundProcess() throws Exception {
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        LifecycleRegistry registry = (LifecycleRegistry) owner.getLifecycle();
        List<LifecycleObserver> stale = new ArrayList<>();
        for (Object entry : (Iterable<?>) field(LifecycleRegistry.class, "mObserverMap").get(registry)) {
            stale.add((LifecycleObserver) ((Map.Entry<?, ?>) entry).getKey());
        }
        for (LifecycleObserver observer : stale) registry.removeObserver(observer);
        field(ProcessLifecycleOwner.class, "mStartedCounter").setInt(owner, 0);
        field(ProcessLifecycleOwner.class, "mResumedCounter").setInt(owner, 0);
        field(ProcessLifecycleOwner.class, "mPauseSent").setBoolean(owner, true);
        field(ProcessLifecycleOwner.class, "mStopSent").setBoolean(owner, true);
        registry.setCurrentState(Lifecycle.State.CREATED);
    }

    static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Hands a decrypted ad-key config to AdKeyLoader, as AdKeyCallback does with the server's answer. */
    static void config(Activity activity, String... keyValues) {
        StringBuilder entries = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            entries.append(i == 0 ? "" : ",").append("{\"key\":\"").append(keyValues[i])
                    .append("\",\"value\":\"").append(keyValues[i + 1]).append("\"}");
        }
        AdKeyLoader.activity = activity;
        AdKeyLoader.parseConfig("{\"data\":[{\"config\":[" + entries + "]}]}");
    }

    static SplashScreenActivity splash() {
        return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    }

    static void assertOpened(Class<?> expected, Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashAdShowsWhenConfigSaysYesAndItsDismissalOpensStart() {
        long created = SystemClock.uptimeMillis();
        SplashScreenActivity splash = splash();
        // online_splash_appopen = yes keeps the loaded ad for the splash's 12 s task.
        config(splash, "SPLASH_APPOPENADS_v4", "splash-unit", "online_splash_appopen_v4", "yes", "splash_appopen_show", "yes");
        idleFor(0);
        assertEquals(1, AppOpenAd.loadCount);
        assertEquals(0, AppOpenAd.shownCount);

        // Step the clock until the splash's 12 s task shows the ad.
        while (AppOpenAd.shownCount == 0 && SystemClock.uptimeMillis() < created + 13000) idleFor(10);
        assertTrue(SystemClock.uptimeMillis() >= created + 12000);
        assertEquals(1, AppOpenAd.shownCount);
        assertTrue(SplashOpenAds.adShown);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleFor(50);
        assertOpened(StartActivity.class, splash);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashAdStaysUnshownWhenConfigSaysNo() {
        SplashScreenActivity splash = splash();
        config(splash, "SPLASH_APPOPENADS_v4", "splash-unit", "online_splash_appopen_v4", "yes", "splash_appopen_show", "no");
        idleFor(13000);
        assertEquals(1, AppOpenAd.loadCount);
        assertEquals(0, AppOpenAd.shownCount);
        assertOpened(StartActivity.class, splash);
    }

    @Test
    public void failedSplashAdLoadOpensStartAfterTheDelay() {
        AppOpenAd.failNextLoads = true;
        SplashScreenActivity splash = splash();
        config(splash, "SPLASH_APPOPENADS_v4", "splash-unit", "splash_appopen_show", "yes");
        idleFor(3400);
        assertEquals(1, AppOpenAd.loadCount);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleFor(200);
        assertOpened(StartActivity.class, splash);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void appOpenAdShowsOnceOnReturnUnlessAnotherAdIsUp() {
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        idleFor(0);
        assertEquals(1, AppOpenAd.loadCount);
        assertEquals(0, AppOpenAd.shownCount);

        // Leave the app (the process goes to the background 700 ms after the last stop) and come back.
        start.pause().stop();
        idleFor(1000);
        start.restart().resume();
        idleFor(0);
        assertEquals(1, AppOpenAd.shownCount);
        assertEquals(2, AppOpenAd.loadCount);

        // The exit sheet counts as another ad on screen: the fresh ad is kept for later.
        start.get().onBackPressed();
        start.pause().stop();
        idleFor(1000);
        start.restart().resume();
        idleFor(0);
        assertEquals(1, AppOpenAd.shownCount);
        assertEquals(2, AppOpenAd.loadCount);
    }

    @Test
    public void interstitialsShowFirstThenEveryThirdCallAndNeverInCooldown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        config(activity, "ginter_gapbetweentwointer", "2", "ginter_CountDownTimer", "30");
        InterstitialManager.loadInterstitial(activity);
        idleFor(0);
        int[] shownAfterEachCall = new int[4];
        shownAfterEachCall[0] = call(activity);
        idleFor(31000);
        for (int i = 1; i < 4; i++) shownAfterEachCall[i] = call(activity);
        assertEquals("[1, 1, 1, 2]", Arrays.toString(shownAfterEachCall));

        // 29 s into the cooldown, three calls (the gap is passed) show nothing; after 30 s one shows.
        idleFor(29000);
        for (int i = 0; i < 3; i++) assertEquals(2, call(activity));
        idleFor(2000);
        assertEquals(3, call(activity));
    }

    static int call(Activity activity) {
        InterstitialManager.showInterstitial(activity);
        idleFor(0);
        return InterstitialAd.shownCount;
    }

    @Test
    public void afterMaxShowCountNoInterstitialLoads() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        config(activity, "ginter_max_inter_ads_show", "1");
        InterstitialManager.loadInterstitial(activity);
        idleFor(0);
        assertEquals(1, call(activity));
        InterstitialManager.loadInterstitial(activity);
        assertEquals(1, call(activity));
        assertEquals(1, InterstitialAd.loadCount);
    }

    @Test
    public void startScreenBannerLoadsOnlyWhenConfigSaysYes() {
        config(null, "StarAct_banner_show", "no");
        Robolectric.buildActivity(StartActivity.class).setup();
        idleFor(0);
        assertEquals(0, BaseAdView.loadCount);

        config(null, "StarAct_banner_show", "yes");
        Robolectric.buildActivity(StartActivity.class).setup();
        idleFor(0);
        assertEquals(1, BaseAdView.loadCount);
    }

    /** Subclasses whose ON_START handlers record the call stack that reached them. */
    public static class TracedSplash extends SplashOpenAds {
        StackTraceElement[] trace;

        public TracedSplash(MyApp app, Activity activity) {
            super(app, activity);
        }

        @Override
        public void onMoveToForeground() {
            trace = new Throwable().getStackTrace();
            super.onMoveToForeground();
        }
    }

    public static class TracedManager extends AppOpenManagerNew {
        StackTraceElement[] trace;

        public TracedManager(MyApp app) {
            super(app);
        }

        @Override
        public void onStart() {
            trace = new Throwable().getStackTrace();
            super.onStart();
        }
    }

    static boolean through(StackTraceElement[] trace, Class<?> adapter) {
        for (StackTraceElement frame : trace) {
            if (frame.getClassName().equals(adapter.getName()) && frame.getMethodName().equals("callMethods")) return true;
        }
        return false;
    }

    @Test
    public void processStartReachesBothAdObserversThroughTheirGeneratedAdapters() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Adding an observer to the started process replays ON_START.
        TracedSplash splash = new TracedSplash(MyApp.instance, activity);
        TracedManager manager = new TracedManager(MyApp.instance);
        assertTrue(through(splash.trace, SplashOpenAds_LifecycleAdapter.class));
        assertTrue(through(manager.trace, AppOpenManagerNew_LifecycleAdapter.class));
    }
}
