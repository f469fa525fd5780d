/*
 * Runnable that logs a message with the work item's id under the tracker's tag, then passes that
 * same WorkSpec to the tracker's scheduler.
 */
package app.work;

import app.db.worktag.WorkSpec;

import c2.n_2;

public class DelayedWorkRunnable implements Runnable {
    public final WorkSpec work;
    public final DelayedWorkTracker tracker;

    public DelayedWorkRunnable(DelayedWorkTracker tracker, WorkSpec work) {
        this.tracker = tracker;
        this.work = work;
    }

    @Override
    public void run() {
        // String.format inserts work.id. A null id prints as "null" and does not throw.
        n_2.c().a(DelayedWorkTracker.TAG,
                String.format("Scheduling work %s", work.id));
        tracker.scheduler.c(work);
    }
}
