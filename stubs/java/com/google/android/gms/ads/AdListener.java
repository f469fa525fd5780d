// Stand-in for the Google Mobile Ads SDK (AdMob): the banner's load listener.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded() {
    }
}
