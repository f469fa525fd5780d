// Stand-in for a piece of a work scheduler library (constraint tracking, work specs, scheduling) that
// work/constraints calls, with only the members it uses.
package controllers;

import app.db.worktag.WorkSpec;

import java.util.ArrayList;
import java.util.List;

import trackers.ConstraintTracker;

/**
 * Holds the ids of the tracked work specs that need one constraint, listens to that constraint's
 * tracker while there are any, and tells its callback whether the constraint is met.
 */
public abstract class ConstraintController<T> implements ConstraintTracker.Listener<T> {

    public interface OnConstraintUpdatedCallback {
        void onConstraintMet(List<String> workSpecIds);

        void onConstraintNotMet(List<String> workSpecIds);
    }

    public final List<String> matchingWorkSpecIds = new ArrayList<>();
    public final ConstraintTracker<T> tracker;
    public T currentValue;
    public OnConstraintUpdatedCallback callback;

    protected ConstraintController(ConstraintTracker<T> tracker) {
        this.tracker = tracker;
    }

    abstract boolean hasConstraint(WorkSpec workSpec);

    public abstract boolean isConstrained(T value);

    public void replace(Iterable<WorkSpec> workSpecs) {
        matchingWorkSpecIds.clear();
        for (WorkSpec workSpec : workSpecs) {
            if (hasConstraint(workSpec)) {
                matchingWorkSpecIds.add(workSpec.id);
            }
        }
        if (matchingWorkSpecIds.isEmpty()) {
            tracker.removeListener(this);
        } else {
            tracker.addListener(this);
        }
        updateCallback(callback, currentValue);
    }

    public void updateCallback(OnConstraintUpdatedCallback callback, T value) {
        if (matchingWorkSpecIds.isEmpty() || callback == null) {
            return;
        }
        if (value == null || isConstrained(value)) {
            callback.onConstraintNotMet(matchingWorkSpecIds);
        } else {
            callback.onConstraintMet(matchingWorkSpecIds);
        }
    }

    @Override
    public void onConstraintChanged(T newValue) {
        currentValue = newValue;
        updateCallback(callback, currentValue);
    }
}
