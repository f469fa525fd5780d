// Stand-in for a piece of a work scheduler library (constraint tracking, work specs, scheduling) that
// work/constraints calls, with only the members it uses.
package controllers;

import android.content.Context;

import app.db.worktag.WorkSpec;

import taskexecutor.TaskExecutor;

import trackers.BatteryNotLowTracker;

/**
 * Constrains work that requires a battery that is not low while it is low.
 */
public class BatteryNotLowController extends ConstraintController<Boolean> {

    /**
     * Makes its own tracker and ignores taskExecutor, whereas the library shares one tracker of
     * each kind.
     */
    public BatteryNotLowController(Context context, TaskExecutor taskExecutor) {
        super(new BatteryNotLowTracker(context));
    }

    @Override
    boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.requiresBatteryNotLow;
    }

    @Override
    public boolean isConstrained(Boolean value) {
        return !value;
    }
}
