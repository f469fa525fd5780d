/*
 * Combines seven constraint controllers into one yes-or-no answer per work spec id.
 * replaceWorkSpecs hands the tracked specs to every controller and registers this tracker as their
 * callback. Controllers then report met or unmet ids, which the tracker filters through
 * canSchedule and forwards to its WorkConstraintsCallback. Every public method synchronizes on
 * lock.
 */
package work.constraints;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import controllers.BatteryChargingController;
import controllers.BatteryNotLowController;
import controllers.ConstraintController;
import controllers.NetworkConnectedController;
import controllers.NetworkMeteredController;
import controllers.NetworkNotRoamingController;
import controllers.NetworkUnmeteredController;
import controllers.StorageNotLowController;

import logging.Logger;

import taskexecutor.TaskExecutor;

import app.db.worktag.WorkSpec;

import java.util.ArrayList;
import java.util.List;

public class WorkConstraintsTracker implements ConstraintController.OnConstraintUpdatedCallback {

    public static final String TAG = Logger.tagWithPrefix("WorkConstraintsTracker");

    /**
     * Fixed at construction in this order; canSchedule logs the first controller that blocks a
     * spec.
     */
    public final ConstraintController<?>[] controllers;
    public final WorkConstraintsCallback callback;
    public final Object lock;

    public WorkConstraintsTracker(@NonNull Context context,
                                  @NonNull TaskExecutor taskExecutor,
                                  @Nullable WorkConstraintsCallback callback) {
        // Controllers get the application context rather than the caller's.
        Context appContext = context.getApplicationContext();
        // callback may be null; met and unmet reports are then dropped.
        this.callback = callback;
        controllers = new ConstraintController[]{
                new BatteryChargingController(appContext, taskExecutor),
                new BatteryNotLowController(appContext, taskExecutor),
                new StorageNotLowController(appContext, taskExecutor),
                new NetworkConnectedController(appContext, taskExecutor),
                new NetworkUnmeteredController(appContext, taskExecutor),
                new NetworkNotRoamingController(appContext, taskExecutor),
                new NetworkMeteredController(appContext, taskExecutor)
        };
        lock = new Object();
    }

    /**
     * Returns {@code true} if all the constraints are met for the given {@link String}.
     *
     * @param workSpecId The {@link String} to check
     * @return {@code true} If all constraints are met, {@code false} otherwise
     */
    public boolean canSchedule(@NonNull String workSpecId) {
        // A spec is blocked only by a controller that has a non-null current value, judges that
        // value constrained and tracks this id.
        synchronized (lock) {
            for (ConstraintController controller : controllers) {
                Object currentValue = controller.currentValue;
                if (currentValue != null && controller.isConstrained(currentValue)
                        && controller.matchingWorkSpecIds.contains(workSpecId)) {
                    Logger.get().debug(TAG, String.format("Work %s constrained by %s", workSpecId,
                            controller.getClass().getSimpleName()));
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Replaces the set of {@link WorkSpec}s tracked by the {@link WorkConstraintsTracker}.
     *
     * @param workSpecs The {@link WorkSpec}s to track
     */
    public void replaceWorkSpecs(Iterable<WorkSpec> workSpecs) {
        // Each controller is first detached and told so with its current value, then given the new
        // specs, then reattached and handed its current value again. This way it is re-pointed at
        // this tracker only after its id set has been replaced.
        synchronized (lock) {
            for (ConstraintController controller : controllers) {
                if (controller.callback != null) {
                    controller.callback = null;
                    controller.updateCallback(null, controller.currentValue);
                }
            }
            for (ConstraintController<?> controller : controllers) {
                controller.replace(workSpecs);
            }
            for (ConstraintController controller : controllers) {
                if (controller.callback != this) {
                    controller.callback = this;
                    controller.updateCallback(this, controller.currentValue);
                }
            }
        }
    }

    /**
     * Resets all the tracked {@link WorkSpec}s.
     */
    public void reset() {
        synchronized (lock) {
            for (ConstraintController controller : controllers) {
                // Only controllers that track ids are cleared and unregistered from their tracker;
                // the others are left as they are.
                if (!controller.matchingWorkSpecIds.isEmpty()) {
                    controller.matchingWorkSpecIds.clear();
                    controller.tracker.removeListener(controller);
                }
            }
        }
    }

    /**
     * Passes on to the callback the IDs whose constraints are now all met.
     */
    @Override
    public void onConstraintMet(@NonNull List<String> workSpecIds) {
        // canSchedule takes the same lock again, which Java monitors allow on the same thread. Ids
        // still blocked by another controller are dropped, so the callback may receive an empty
        // list.
        synchronized (lock) {
            List<String> unconstrained = new ArrayList<>();
            for (String workSpecId : workSpecIds) {
                if (canSchedule(workSpecId)) {
                    unconstrained.add(workSpecId);
                }
            }
            // The callback runs while lock is held, so other tracker calls wait until it returns.
            if (callback != null) {
                callback.onAllConstraintsMet(unconstrained);
            }
        }
    }

    @Override
    public void onConstraintNotMet(@NonNull List<String> workSpecIds) {
        // Unlike the met case, ids are forwarded unfiltered, because a single unmet constraint
        // already makes canSchedule false.
        synchronized (lock) {
            if (callback != null) {
                callback.onAllConstraintsNotMet(workSpecIds);
            }
        }
    }
}
