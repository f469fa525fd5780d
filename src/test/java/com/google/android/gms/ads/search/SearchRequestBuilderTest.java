/*
 * Checks that chaining zza, zzb, zzc and zzd on a new zzc returns a builder whose a holds each
 * extra under the expected key and whose b holds the string passed to zzd.
 */
package com.google.android.gms.ads.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;

import ads.AdRequestBuilder;

import com.google.android.gms.ads.mediation.MediationAdapter;
import com.google.android.gms.ads.mediation.NetworkExtras;
import com.google.android.gms.ads.mediation.customevent.CustomEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchRequestBuilderTest {
    /**
     * Empty sub-interfaces give distinct Class objects whose names the test uses as bundle keys;
     * no instances are ever made.
     */
    interface Adapter extends MediationAdapter {}
    interface Event extends CustomEvent {}

    @Test
    public void chainedCallsPutTheirExtrasInTheBuilder() {
        // An anonymous class gives the extras a class of their own, which the test expects as
        // their key in networkExtras.
        NetworkExtras extras = new NetworkExtras() {};
        Bundle adapterExtras = new Bundle();
        Bundle eventExtras = new Bundle();
        zzc builder = new zzc().zza(extras).zzb(Adapter.class, adapterExtras).zzc(Event.class, eventExtras).zzd("shoes");
        assertSame(extras, builder.a.networkExtras.get(extras.getClass()));
        assertSame(adapterExtras, builder.a.mediationExtras.getBundle(Adapter.class.getName()));
        // The custom-event bundle is expected one level down, inside the bundle stored under
        // CUSTOM_EVENT_ADAPTER, keyed by the event class name.
        assertSame(eventExtras, builder.a.mediationExtras.getBundle(AdRequestBuilder.CUSTOM_EVENT_ADAPTER)
                .getBundle(Event.class.getName()));
        assertEquals("shoes", builder.b);
    }
}
