/*
 * Collects ad request options through chained calls that each return this. Network extras and
 * custom-event extras go to the AdRequestBuilder in a, mediation extras go into its
 * mediationExtras bundle, and zzd keeps a query string in b.
 */
package com.google.android.gms.ads.search;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdapter;
import com.google.android.gms.ads.mediation.NetworkExtras;
import com.google.android.gms.ads.mediation.customevent.CustomEvent;

import ads.AdRequestBuilder;

public final class zzc {
    public String b;
    public final AdRequestBuilder a = new AdRequestBuilder();

    public final zzc zza(NetworkExtras networkExtras) {
        a.addNetworkExtras(networkExtras);
        return this;
    }

    public final zzc zzb(Class<? extends MediationAdapter> cls, Bundle bundle) {
        // The bundle is keyed by the adapter's fully qualified class name, so a second call for
        // the same class replaces the earlier bundle.
        a.mediationExtras.putBundle(cls.getName(), bundle);
        return this;
    }

    public final zzc zzc(Class<? extends CustomEvent> cls, Bundle bundle) {
        AdRequestBuilder builder = this.a;
        builder.addCustomEventExtras(cls, bundle);
        return this;
    }

    public final zzc zzd(String query) {
        b = query;
        return this;
    }
}
