// Stand-in for a piece of an ad SDK (the search-ad request builder) that
// com/google/android/gms/ads/search/zzc calls, with only the members it uses.
package ads;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.NetworkExtras;
import com.google.android.gms.ads.mediation.customevent.CustomEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects an ad request's extras: network extras by class, mediation extras bundles by adapter
 * class name, and custom-event bundles inside the custom-event adapter's own bundle.
 */
public class AdRequestBuilder {
    public static final String CUSTOM_EVENT_ADAPTER =
            "com.google.android.gms.ads.mediation.customevent.CustomEventAdapter";

    public final Map<Class<? extends NetworkExtras>, NetworkExtras> networkExtras = new HashMap<>();
    public final Bundle mediationExtras = new Bundle();

    public void addNetworkExtras(NetworkExtras extras) {
        networkExtras.put(extras.getClass(), extras);
    }

    public void addCustomEventExtras(Class<? extends CustomEvent> customEventClass, Bundle extras) {
        if (mediationExtras.getBundle(CUSTOM_EVENT_ADAPTER) == null) {
            mediationExtras.putBundle(CUSTOM_EVENT_ADAPTER, new Bundle());
        }
        mediationExtras.getBundle(CUSTOM_EVENT_ADAPTER).putBundle(customEventClass.getName(), extras);
    }
}
