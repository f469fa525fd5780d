// Stand-in for the Google Mobile Ads SDK (AdMob): the type of a custom event, whose class names its
// extras bundle.
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEvent {
}
