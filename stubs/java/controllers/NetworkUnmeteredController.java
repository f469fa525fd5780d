// Stand-in for a piece of a work scheduler library (constraint tracking, work specs, scheduling) that
// work/constraints calls, with only the members it uses.
package controllers;

import android.content.Context;

import app.db.worktag.WorkSpec;

import taskexecutor.TaskExecutor;

import trackers.NetworkStateTracker;

import work.constraints.NetworkState;

/**
 * Constrains work that requires an unmetered network while the network is absent or metered.
 */
public class NetworkUnmeteredController extends ConstraintController<NetworkState> {

    /**
     * Makes its own NetworkStateTracker and ignores taskExecutor, whereas the library shares one.
     */
    public NetworkUnmeteredController(Context context, TaskExecutor taskExecutor) {
        super(new NetworkStateTracker(context));
    }

    @Override
    boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.requiredNetworkType == WorkSpec.NetworkType.UNMETERED;
    }

    @Override
    public boolean isConstrained(NetworkState value) {
        return !value.connected || value.metered;
    }
}
