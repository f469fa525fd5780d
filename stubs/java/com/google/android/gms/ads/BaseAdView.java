// Stand-in for the Google Mobile Ads SDK (AdMob): the banner view. loadAd() reports onAdLoaded (or,
// while a test sets failNextLoads, onAdFailedToLoad with a no-fill LoadAdError) on the main looper
// to the AdListener set by then. It draws nothing and fetches nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public abstract class BaseAdView extends ViewGroup {
    /** Test switch: while true, every banner load fails with a no-fill LoadAdError. */
    public static boolean failNextLoads = false;
    /** Test counter: banner loads requested. */
    public static int loadCount = 0;

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    protected BaseAdView(Context context) {
        super(context);
    }

    /**
     * Can be set again here; the SDK throws IllegalStateException when the ad unit ID is set a
     * second time.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * No check that the ad size and unit ID are set; the SDK's loadAd throws IllegalStateException
     * when either is missing.
     */
    public void loadAd(AdRequest adRequest) {
        loadCount++;
        final boolean fail = failNextLoads;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) return;
                if (fail) {
                    adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads"));
                } else {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    /** As tall as its ad size, like a loaded banner, not all the space it is offered. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = adSize == null ? 0 : adSize.getHeightInPixels(getContext());
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
