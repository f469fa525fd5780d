// Stand-in for a piece of a work scheduler library (constraint tracking, work specs, scheduling) that
// work/constraints calls, with only the members it uses.
package controllers;

import android.content.Context;

import app.db.worktag.WorkSpec;

import taskexecutor.TaskExecutor;

import trackers.BatteryChargingTracker;

/**
 * Constrains work that requires charging while the device is not charging.
 */
public class BatteryChargingController extends ConstraintController<Boolean> {

    /**
     * Makes its own tracker and ignores taskExecutor, whereas the library shares one tracker of
     * each kind.
     */
    public BatteryChargingController(Context context, TaskExecutor taskExecutor) {
        super(new BatteryChargingTracker(context));
    }

    @Override
    boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.requiresCharging;
    }

    @Override
    public boolean isConstrained(Boolean value) {
        return !value;
    }
}
