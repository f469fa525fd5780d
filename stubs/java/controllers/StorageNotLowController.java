// Stand-in for a piece of a work scheduler library (constraint tracking, work specs, scheduling) that
// work/constraints calls, with only the members it uses.
package controllers;

import android.content.Context;

import app.db.worktag.WorkSpec;

import taskexecutor.TaskExecutor;

import trackers.StorageNotLowTracker;

/**
 * Constrains work that requires storage that is not low while it is low.
 */
public class StorageNotLowController extends ConstraintController<Boolean> {

    /**
     * Makes its own tracker and ignores taskExecutor, whereas the library shares one tracker of
     * each kind.
     */
    public StorageNotLowController(Context context, TaskExecutor taskExecutor) {
        super(new StorageNotLowTracker(context));
    }

    @Override
    boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.requiresStorageNotLow;
    }

    @Override
    public boolean isConstrained(Boolean value) {
        return !value;
    }
}
