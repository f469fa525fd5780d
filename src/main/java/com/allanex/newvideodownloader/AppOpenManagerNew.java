/*
 * Keeps one app-open ad cached and shows it each time the whole process comes to the foreground.
 * The constructor registers the instance for per-activity callbacks, which track the activity most
 * recently started or resumed, and as a process lifecycle observer, whose ON_START runs onStart.
 * onStart shows the cached ad in the tracked activity when it is still fresh and showingAd is
 * false; otherwise it requests a new one through loadAd. The ad lives in a static field shared by
 * all instances, while its load time is kept per instance.
 */
package com.allanex.newvideodownloader;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import app.ads.AppOpenFullScreenCallback;
import app.media.DownloadConfig;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

public class AppOpenManagerNew implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Static, so one flag is shared by every instance; onStart shows an ad only while it is false.
     */
    public static boolean showingAd = false;

    /**
     * Set by the load callback and static, so an ad loaded through one instance is visible to any
     * other.
     */
    public static AppOpenAd appOpenAd = null;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public Activity currentActivity;

    public MyApp app;

    /**
     * Epoch milliseconds of the last successful load, compared against the current time in
     * isAdAvailable.
     */
    public long loadTime = 0;

    /**
     * Both registrations happen at construction, so activity tracking and the foreground hook are
     * live as soon as the object exists.
     */
    public AppOpenManagerNew(MyApp app) {
        this.app = app;
        this.app.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public void loadAd() {
        // Do not load an ad while a loaded one is still fresh.
        if (isAdAvailable()) {
            return;
        }

        // A fresh callback is made per request; success stores the ad and stamps loadTime, while
        // failure changes nothing, so the next onStart simply calls loadAd again.
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                loadTime = (new Date()).getTime();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        };
        Bundle extras = new Bundle();
        // The content rating from DownloadConfig reaches the AdMob adapter as a network extra
        // under the max_ad_content_rating key.
        extras.putString("max_ad_content_rating", DownloadConfig.contentRating);
        AdRequest request = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        // The result arrives asynchronously, so isAdAvailable stays false until onAdLoaded runs,
        // and an onStart in between starts another request.
        AppOpenAd.load(
                app, DownloadConfig.admobNativeAdId, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    /**
     * Check if ad exists and can be shown.
     */
    public boolean isAdAvailable() {
        // A loaded ad counts as expired after four hours.
        return appOpenAd != null && (new Date()).getTime() - this.loadTime < 14400000L;
    }

    /**
     * Clears the tracked activity whenever any activity is destroyed, whether or not it is the
     * tracked one.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Started and resumed both overwrite the tracked activity, so it follows whichever
        // activity became visible last.
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Example: for an ad loaded at time T, an onStart at T + 14,399,999 ms shows it, while one
        // at T + 14,400,000 ms (4 × 3,600,000) calls loadAd instead.
        if (!showingAd && isAdAvailable()) {
            AppOpenFullScreenCallback fullScreenContentCallback = new AppOpenFullScreenCallback(this);
            appOpenAd.show(currentActivity);
            // The content callback is attached right after show on the same ad object.
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        } else {
            loadAd();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }



}
