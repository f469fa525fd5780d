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
 * Constrains work that requires a network that is not roaming while the network is absent or roaming.
 */
public class NetworkNotRoamingController extends ConstraintController<NetworkState> {

    /**
     * Makes its own NetworkStateTracker and ignores taskExecutor, whereas in the library all
     * network controllers share one tracker.
     */
    public NetworkNotRoamingController(Context context, TaskExecutor taskExecutor) {
        super(new NetworkStateTracker(context));
    }

    @Override
    boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.requiredNetworkType == WorkSpec.NetworkType.NOT_ROAMING;
    }

    @Override
    public boolean isConstrained(NetworkState value) {
        // Before API 24 roaming is not checked, only the connection.
        if (Build.VERSION.SDK_INT < 24) {
            return !value.connected;
        }
        return !value.connected || !value.notRoaming;
    }
}
