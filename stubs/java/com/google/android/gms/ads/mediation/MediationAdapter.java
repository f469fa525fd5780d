// Stand-in for the Google Mobile Ads SDK (AdMob): the type of a mediation adapter, whose class names
// its extras bundle.
package com.google.android.gms.ads.mediation;

public interface MediationAdapter {
}
