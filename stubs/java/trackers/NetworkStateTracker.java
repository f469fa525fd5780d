// Stand-in for a piece of a work scheduler library (constraint tracking, work specs, scheduling) that
// work/constraints reaches through controllers/, with only the members they use.
package trackers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import work.constraints.NetworkState;

/**
 * Reads the active network's state from ConnectivityManager, again on each default-network callback
 * (API 24+) or connectivity broadcast (older).
 */
public class NetworkStateTracker extends BroadcastReceiverConstraintTracker<NetworkState> {
    private final ConnectivityManager connectivityManager;
    private final ConnectivityManager.NetworkCallback networkCallback =
            new ConnectivityManager.NetworkCallback() {
                @Override
                public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
                    setState(readState(null));
                }

                @Override
                public void onLost(Network network) {
                    setState(readState(null));
                }
            };

    public NetworkStateTracker(Context context) {
        super(context);
        connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    protected IntentFilter getIntentFilter() {
        return new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    @Override
    protected NetworkState getInitialState() {
        return readState(null);
    }

    @Override
    protected NetworkState readState(Intent intent) {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        boolean validated = false;
        if (Build.VERSION.SDK_INT >= 23) {
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = network == null ? null
                    : connectivityManager.getNetworkCapabilities(network);
            validated = capabilities != null
                    && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        boolean metered = connectivityManager.isActiveNetworkMetered();
        boolean notRoaming = info != null && !info.isRoaming();
        return new NetworkState(connected, validated, metered, notRoaming);
    }

    @Override
    protected void startTracking() {
        if (Build.VERSION.SDK_INT >= 24) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        } else {
            super.startTracking();
        }
    }

    @Override
    protected void stopTracking() {
        if (Build.VERSION.SDK_INT >= 24) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        } else {
            super.stopTracking();
        }
    }
}
