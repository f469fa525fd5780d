/*
 * Handles the result of a splash app-open ad request through SplashOpenAds' static state. On
 * success it stores the ad and its load time, logs the event and shows the ad at once if the
 * splash flow is still waiting. On failure it logs and schedules a 3.5-second fallback that opens
 * StartActivity and finishes the splash activity.
 */
package app.ads;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.allanex.newvideodownloader.Activity.SplashScreenActivity;
import com.allanex.newvideodownloader.Activity.StartActivity;
import com.allanex.newvideodownloader.MyApp;
import com.allanex.newvideodownloader.SplashOpenAds;
import app.media.DownloadConfig;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.yandex.metrica.YandexMetrica;

import java.util.Date;

import util.ViewUtils;

public class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        SplashOpenAds.isLoading = false;
        SplashOpenAds.isShowing = true;
        ViewUtils.logEvent(MyApp.firebaseAnalytics, "Splashopen_failed_load", "Splashopen_failed_load");
        SplashOpenAds.instance.handler = new Handler();
        SplashOpenAds.instance.timeoutRunnable = new Runnable() {
            public void run() {
                // The fallback fires only if no reward or rate dialog is shown, StartActivity was
                // not already launched, the splash is neither paused nor showing the no-internet
                // dialog, and an activity is current. startActivityLaunched is set first, so the
                // load path, which checks it too, will not launch again.
                if(!DownloadConfig.rewardShown.matches("yes") && !SplashScreenActivity.startActivityLaunched && !SplashOpenAds.paused && !DownloadConfig.rateAppShown.matches("yes") && SplashOpenAds.currentActivity != null && !SplashScreenActivity.noInternetDialogShown) {
                    SplashScreenActivity.startActivityLaunched = true;
                    ViewUtils.logEvent(MyApp.firebaseAnalytics, "Splashopen_intent_from_fail", "Splashopen_intent_from_fail");
                    SplashOpenAds.currentActivity.startActivity(new Intent(SplashOpenAds.currentActivity, StartActivity.class));
                    SplashOpenAds.currentActivity.finish();
                }
            }
        };
        SplashOpenAds.instance.handler.postDelayed(SplashOpenAds.instance.timeoutRunnable, 3500L);
    }

    @Override
    public void onAdLoaded(@NonNull AppOpenAd ad) {
        SplashOpenAds.appOpenAd = ad;
        SplashOpenAds.isLoading = false;
        SplashOpenAds.isShowing = false;
        SplashOpenAds.loadTime = new Date().getTime();
        MyApp.firebaseAnalytics.logEvent("Splashopen_adloaded", new Bundle());
        YandexMetrica.reportEvent("Splashopen_adloaded");
        // Showing from here needs the same splash conditions as the fallback plus an available ad;
        // otherwise the ad just stays stored in SplashOpenAds.appOpenAd.
        if(!DownloadConfig.rewardShown.matches("yes") && !SplashScreenActivity.startActivityLaunched && !DownloadConfig.rateAppShown.matches("yes") && SplashOpenAds.currentActivity != null && SplashOpenAds.isAdAvailable() && !SplashOpenAds.paused) {
            ViewUtils.logEvent(MyApp.firebaseAnalytics, "Splashopen_show_from_load", "Splashopen_show_from_load");
            SplashOpenAds.showAdIfAvailable(SplashOpenAds.currentActivity);
        }

    }
}
