// Stand-in for the Google Mobile Ads SDK (AdMob): the AdMob mediation adapter, used only as the key
// of the network extras bundle in an AdRequest.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
