// Stand-in for a piece of a work scheduler library (constraint tracking, work specs, scheduling) that
// work/constraints calls, with only the members it uses.
package controllers;

import android.content.Context;
import android.os.Build;

import app.db.worktag.WorkSpec;

import taskexecutor.TaskExecutor;

import trackers.NetworkStateTracker;

import work.constraints.NetworkState;

/**
 * Constrains work that requires a metered network while the network is absent or unmetered.
 */
public class NetworkMeteredController extends ConstraintController<NetworkState> {

    /**
     * Makes its own NetworkStateTracker and ignores taskExecutor, whereas in the library all
     * network controllers share one tracker.
     */
    public NetworkMeteredController(Context context, TaskExecutor taskExecutor) {
        super(new NetworkStateTracker(context));
    }

    @Override
    boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.requiredNetworkType == WorkSpec.NetworkType.METERED;
    }

    @Override
    public boolean isConstrained(NetworkState value) {
        // Before API 26 metering is not checked, only the connection.
        if (Build.VERSION.SDK_INT < 26) {
            return !value.connected;
        }
        return !value.connected || !value.metered;
    }
}
