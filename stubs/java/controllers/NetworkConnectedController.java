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
 * Constrains work that requires a connected network while there is none.
 */
public class NetworkConnectedController extends ConstraintController<NetworkState> {

    /**
     * Makes its own NetworkStateTracker and ignores taskExecutor, whereas in the library all
     * network controllers share one tracker.
     */
    public NetworkConnectedController(Context context, TaskExecutor taskExecutor) {
        super(new NetworkStateTracker(context));
    }

    @Override
    boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.requiredNetworkType == WorkSpec.NetworkType.CONNECTED;
    }

    @Override
    public boolean isConstrained(NetworkState value) {
        // From API 26 the network must also be validated (it reaches the internet).
        if (Build.VERSION.SDK_INT >= 26) {
            return !value.connected || !value.validated;
        }
        return !value.connected;
    }
}
