// Stand-in for the Google Mobile Ads SDK (AdMob): an interstitial ad. load() answers on the main looper
// with an ad (or, while a test sets failNextLoads, with a no-fill LoadAdError); show() reports
// shown and then dismissed to the FullScreenContentCallback that was set. Nothing is fetched.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAdStandIn;

public class InterstitialAd extends FullScreenAdStandIn {
    /** Test switch: while true, every load fails with a no-fill LoadAdError. */
    public static boolean failNextLoads = false;
    /** Test counters: loads requested and ads shown. */
    public static int loadCount = 0;
    public static int shownCount = 0;

    private final String adUnitId;

    protected InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, final String adUnitId, AdRequest request,
            final InterstitialAdLoadCallback loadCallback) {
        loadCount++;
        // The request is ignored here; the SDK sends it, with its network extras, to ask for the
        // ad.
        answerLoad(failNextLoads, new InterstitialAd(adUnitId), loadCallback);
    }

    public void show(Activity activity) {
        if (present(activity)) {
            shownCount++;
        }
    }
}
