/*
 * Shows one app-open ad during the splash flow and then moves from the splash screen to
 * StartActivity. The constructor publishes itself as the static instance, registers for activity
 * and process lifecycle callbacks, and records the starting activity. The activity callbacks keep
 * currentActivity and paused up to date, and the process ON_START calls showAdIfAvailable on
 * currentActivity until StartActivity has been launched. showAdIfAvailable does nothing when
 * offline or once an ad has been shown; without a fresh ad it starts a single load, handled by
 * AppOpenLoadCallback, and with one it attaches callbacks and shows it. Dismissal or a failed show
 * then opens StartActivity through SplashScreenActivity.startActivityLaunched.
 */
package com.allanex.newvideodownloader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;

import com.allanex.newvideodownloader.Activity.SplashScreenActivity;
import com.allanex.newvideodownloader.Activity.StartActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.yandex.metrica.YandexMetrica;

import util.ViewUtils;

import app.ads.AppOpenLoadCallback;
import app.ads.InterstitialManager;
import app.media.DownloadConfig;

import java.util.Date;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

public class SplashOpenAds implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Used only on pause, where timeoutRunnable is removed from it when both are set.
     */
    public Handler handler = null;
    public Runnable timeoutRunnable;

    /**
     * Cleared to null after the ad is dismissed or fails to show, so isAdAvailable then returns
     * false.
     */
    public static AppOpenAd appOpenAd;
    public static boolean isShowing;
    /**
     * True once an ad has shown or been dismissed, which makes showAdIfAvailable return early;
     * reset to false on a failed show so a later call can try again.
     */
    public static boolean adShown = false;
    /**
     * Set before a load request; while it is true, no further request is made.
     */
    public static boolean isLoading;
    public static long loadTime;

    public static Activity currentActivity;
    public static SplashOpenAds instance;
    public static MyApp app;
    /**
     * True between a pause and the next resume; a failed show opens StartActivity only while it is
     * false.
     */
    public static boolean paused = false;


    public SplashOpenAds(MyApp app, Activity currentActivity) {
        instance = this;
        this.app = app;
        this.app.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        this.currentActivity = currentActivity;

        ViewUtils.logEvent(MyApp.firebaseAnalytics, "SplashAct_splashopen_init", "SplashAct_splashopen_init");

    }

    /**
     * Example: with loadTime = T, a check at T + 14,400,000 ms (4 × 3,600,000) already returns
     * false.
     */
    public static boolean isAdAvailable() {
        // A loaded ad counts as expired after four hours.
        return appOpenAd != null && (new Date()).getTime() - loadTime < 14400000L;
    }

    /**
     * Shows the loaded ad if none was shown yet; otherwise starts loading one.
     */
    public static void showAdIfAvailable(final Activity activity) {
        NetworkInfo activeNetworkInfo;
        try {
            // Any exception while querying connectivity is treated the same as having no network,
            // so the method returns without loading or showing.
            ConnectivityManager m = (ConnectivityManager) activity
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            activeNetworkInfo = m.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
            activeNetworkInfo = null;
        }
        if (!(activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting())) {
            return;
        }
        if (adShown) {
            return;
        }

        if (!SplashOpenAds.isAdAvailable()) {
            // The request uses DownloadConfig.admobRewardedAdId with an AdManagerAdRequest in
            // portrait, and the method returns while the load is in progress.
            if (!isLoading && !isAdAvailable()) {
                isLoading = true;
                AdManagerAdRequest request = new AdManagerAdRequest.Builder().build();
                ViewUtils.logEvent(MyApp.firebaseAnalytics, "Splashopen_load_ad", "Splashopen_load_ad");
                AppOpenAd.load(app, DownloadConfig.admobRewardedAdId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenLoadCallback());
            }
            return;
        }

        ViewUtils.logEvent(MyApp.firebaseAnalytics, "Splashopen_showif_avail", "Splashopen_showif_avail");
        // Callbacks are attached before show so every show event reaches them.
        appOpenAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        appOpenAd = null;
                        DownloadConfig.isDownloadActive = true;
                        adShown = true;

                        MyApp.firebaseAnalytics.logEvent("Splashopen_ad_closed", new Bundle());
                        YandexMetrica.reportEvent("Splashopen_ad_closed");

                        // The handler uses the calling thread's looper; 50 ms later the flag is
                        // set, StartActivity is opened and the splash activity finishes.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SplashScreenActivity.startActivityLaunched = true;
                                activity.startActivity(new Intent(activity, StartActivity.class));
                                activity.finish();
                            }
                        }, 50);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        appOpenAd = null;
                        adShown = false;
                        ViewUtils.logEvent(MyApp.firebaseAnalytics, "Splashopen_failed_toshow", "Splashopen_failed_toshow");
                        // Navigation happens only while the app is not paused and only if no
                        // earlier path has already opened StartActivity, so it is never launched
                        // twice.
                        if (!paused) {
                            if (!SplashScreenActivity.startActivityLaunched) {
                                SplashScreenActivity.startActivityLaunched = true;
                                activity.startActivity(new Intent(activity, StartActivity.class));
                                activity.finish();
                            }
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        adShown = true;
                        DownloadConfig.isDownloadActive = true;
                        ViewUtils.logEvent(MyApp.firebaseAnalytics, "Splashopen_Showed_full", "Splashopen_Showed_full");
                        // The interstitial preload is skipped when
                        // DownloadConfig.downloadCancelled is set.
                        if (DownloadConfig.downloadCancelled) {
                            return;
                        }
                        InterstitialManager.loadInterstitial(activity);
                    }
                });

        appOpenAd.show(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        instance = this;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
        ViewUtils.logEvent(MyApp.firebaseAnalytics, "Splashopen_onActivityDestroyed", "Splashopen_onActivityDestroyed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Pausing cancels the pending timeout runnable and blocks navigation on a failed show
        // until the next resume.
        paused = true;
        currentActivity = activity;
        if (handler != null) {
            if (timeoutRunnable != null) {
                handler.removeCallbacks(timeoutRunnable);
            }
        }
        ViewUtils.logEvent(MyApp.firebaseAnalytics, "Splashopen_onActivityPaused", "Splashopen_onActivityPaused");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
        paused = false;
        ViewUtils.logEvent(MyApp.firebaseAnalytics, "Splashopen_onActivityResumed", "Splashopen_onActivityResumed");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
        if (activity != null) {
            ViewUtils.logEvent(MyApp.firebaseAnalytics, "Splashopen_act_start", "Splashopen_act_start");
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ViewUtils.logEvent(MyApp.firebaseAnalytics, "Splashopen_onActivityStopped", "Splashopen_onActivityStopped");
    }

    /**
     * On every process foreground event this re-publishes the instance and, before StartActivity
     * is launched, tries to show an ad in the tracked activity, which may still be the one passed
     * to the constructor.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        instance = this;

        if (!SplashScreenActivity.startActivityLaunched) {
            ViewUtils.logEvent(MyApp.firebaseAnalytics, "Splashopen_showif_moveto", "Splashopen_showif_moveto");
            showAdIfAvailable(currentActivity);
        }
        // Guards against analytics not yet being initialised in MyApp.
        if (MyApp.firebaseAnalytics != null) {
            ViewUtils.logEvent(MyApp.firebaseAnalytics, "Splashopen_movetoforeground", "Splashopen_movetoforeground");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

}
