// Stand-in for the Google Mobile Ads SDK (AdMob): the marker type of an ad network's extras.
package com.google.android.gms.ads.mediation;

public interface NetworkExtras {
}
