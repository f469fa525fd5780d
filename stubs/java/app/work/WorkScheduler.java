// Stand-in for a piece of a work scheduler library (constraint tracking, work specs, scheduling) that
// app/work calls, with only the members it uses.
package app.work;

import app.db.worktag.WorkSpec;

/**
 * Schedules work that DelayedWorkRunnable hands back once its delay is over.
 */
public interface WorkScheduler {
    void c(WorkSpec workSpec);
}
