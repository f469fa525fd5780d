// Stand-in for the Google Mobile Ads SDK (AdMob): an interstitial ad. load() answers on the main looper
// with an ad (or, while a test sets failNextLoads, with a no-fill LoadAdError); show() reports
// shown and then dismissed to the FullScreenContentCallback that was set. Nothing is fetched.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    /** Test switch: while true, every load fails with a no-fill LoadAdError. */
    public static boolean failNextLoads = false;
    /** Test counters: loads requested and ads shown. */
    public static int loadCount = 0;
    public static int shownCount = 0;

    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    protected InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, final String adUnitId, AdRequest request,
            final InterstitialAdLoadCallback loadCallback) {
        loadCount++;
        final boolean fail = failNextLoads;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    loadCallback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads"));
                } else {
                    loadCallback.onAdLoaded(new InterstitialAd(adUnitId));
                }
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /** Posts shown, then dismissed; an ad already shown, or no activity, fails to show. */
    public void show(final Activity activity) {
        final Handler handler = new Handler(Looper.getMainLooper());
        if (shown || activity == null) {
            final AdError error = shown ? new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads")
                    : new AdError(0, "No activity to show the ad in.", "com.google.android.gms.ads");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (fullScreenContentCallback != null) fullScreenContentCallback.onAdFailedToShowFullScreenContent(error);
                }
            });
            return;
        }
        shown = true;
        shownCount++;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fullScreenContentCallback != null) fullScreenContentCallback.onAdShowedFullScreenContent();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (fullScreenContentCallback != null) fullScreenContentCallback.onAdDismissedFullScreenContent();
                    }
                });
            }
        });
    }
}
