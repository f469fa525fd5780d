/*
 * Keeps one preloaded interstitial ad in static state and decides when to show it.
 * showInterstitial gates shows by a first-show exemption, a request interval, a cooldown and a
 * lifetime cap, and it triggers reloads after failed loads. loadInterstitial fetches the ad and
 * attaches InterstitialFullScreenCallback, which updates the counters and starts the next load
 * after each show.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.media.DownloadConfig;

public class InterstitialManager {

    public static int requestInterval;
    public static int cooldownSeconds;
    public static int maxShowCount = 20;
    public static int showCount = 0;
    public static boolean hasShown = false;
    public static int requestCount = 0;
    public static boolean loadFailed = false;

    public static boolean inCooldown = false;
    public static InterstitialAd interstitialAd;

    public static void showInterstitial(Activity act) {
        if (hasShown || inCooldown) {
            requestCount++;
            if (interstitialAd != null) {
                // After the first show, every call counts. A show needs the cooldown over, more
                // than requestInterval calls since the last show, and showCount not at
                // maxShowCount. With requestInterval 2, the third call shows and resets
                // requestCount; calls made during cooldown still count.
                boolean showAd = !inCooldown && requestCount > requestInterval && showCount != maxShowCount;

                if (showAd) {

                    requestCount = 0;

                }
                if (showAd)
                    interstitialAd.show(act);

            } else if (isNetworkAvailable(act) && loadFailed) {
                loadInterstitial(act);
            }

        } else if (interstitialAd != null) {
            // Before any show and outside cooldown, a loaded ad is shown on the first call without
            // counting.
            interstitialAd.show(act);
        } else if (isNetworkAvailable(act) && loadFailed) {
            loadInterstitial(act);
        }
    }

    public static boolean isNetworkAvailable(Activity mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static void loadInterstitial(Activity activity) {
        DownloadConfig.downloadCancelled=true;
        // At the cap, no more ads are requested while showCount stays there.
        if (showCount == maxShowCount) return;
        Bundle extras = new Bundle();
        // Passes the configured maximum content rating to the request through the AdMob adapter's
        // network extras.
        extras.putString("max_ad_content_rating", DownloadConfig.contentRating);
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        InterstitialAd.load(activity, DownloadConfig.adManagerInterstitialId, adRequest,
                new LoadCallback(activity) {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        loadFailed = false;
                        interstitialAd = ad;
                        // The callback keeps the requesting activity, so the full-screen callback
                        // can reload with it after a show.
                        interstitialAd.setFullScreenContentCallback(new InterstitialFullScreenCallback(this));
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        loadAdError.getCode();
                        interstitialAd = null;
                        // loadFailed lets showInterstitial retry the load on a later call when the
                        // network is up.
                        loadFailed = true;
                    }
                });
    }

    // Load callback that keeps the activity the ad was requested for
    public abstract static class LoadCallback extends InterstitialAdLoadCallback {
        public final Activity activity;

        public LoadCallback(Activity activity) {
            this.activity = activity;
        }
    }

}
