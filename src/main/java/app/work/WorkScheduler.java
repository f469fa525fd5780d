package app.work;

import app.db.worktag.WorkSpec;

/**
 * Schedules work that DelayedWorkRunnable hands back once its delay is over.
 */
public interface WorkScheduler {
    void c(WorkSpec workSpec);
}
