// Stand-in for the Google Mobile Ads SDK (AdMob): an app-open ad. load() answers on the main looper
// with an ad (or, while a test sets failNextLoads, with a no-fill LoadAdError); show() reports
// shown and then dismissed to the FullScreenContentCallback that was set. Nothing is fetched.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAdStandIn;

public class AppOpenAd extends FullScreenAdStandIn {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    /** Test switch: while true, every load fails with a no-fill LoadAdError. */
    public static boolean failNextLoads = false;
    /** Test counters: loads requested and ads shown. */
    public static int loadCount = 0;
    public static int shownCount = 0;

    private final String adUnitId;

    protected AppOpenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, final String adUnitId, AdRequest request, int orientation,
            final AppOpenAdLoadCallback loadCallback) {
        loadCount++;
        // The request and orientation are ignored here, while the SDK sends the request and asks
        // for an ad in that orientation.
        answerLoad(failNextLoads, new AppOpenAd(adUnitId), loadCallback);
    }

    public void show(Activity activity) {
        if (present(activity)) {
            shownCount++;
        }
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
