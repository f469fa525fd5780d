// Stand-in for the Google Mobile Ads SDK (AdMob): what the app-open and interstitial stand-ins share.
// A load answers on the main looper with the ad, or with a no-fill LoadAdError; a show posts shown,
// then dismissed, to the callback set by then; an ad already shown, or no activity, fails to show.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAdStandIn {
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    protected static <T> void answerLoad(final boolean fail, final T ad, final AdLoadCallback<T> loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    loadCallback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads"));
                } else {
                    loadCallback.onAdLoaded(ad);
                }
            }
        });
    }

    /** Returns whether the ad shows. */
    protected boolean present(Activity activity) {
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
            return false;
        }
        shown = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fullScreenContentCallback != null) fullScreenContentCallback.onAdShowedFullScreenContent();
                // Dismissed follows at once here; in the SDK it comes only when the user closes
                // the ad.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (fullScreenContentCallback != null) fullScreenContentCallback.onAdDismissedFullScreenContent();
                    }
                });
            }
        });
        return true;
    }
}
