/*
 * Looks up a work spec by id and, only if it exists and is enqueued, records it in the processor's
 * enqueued map and foreground list, then notifies the foreground listener with the updated list.
 */
package app.work2;

import androidx.work.impl.WorkDatabase;

import app.db.worktag.WorkSpec;
import app.db.worktag.WorkSpecDao;
import app.db.worktag.WorkSpecDaoImpl;

public class WorkStartTask implements Runnable {
  public final WorkProcessor processor;
  public final WorkDatabase database;
  public final String workSpecId;

  public WorkStartTask(WorkProcessor processor, WorkDatabase database, String workSpecId) {
    this.processor = processor;
    this.database = database;
    this.workSpecId = workSpecId;
  }

  @Override
  public void run() {
    WorkSpecDao workSpecDao = database.q();
    WorkSpec workSpec = ((WorkSpecDaoImpl) workSpecDao).getWorkSpec(workSpecId);
    boolean isEnqueued = workSpec != null && workSpec.isEnqueued();

    if (isEnqueued) {
      // All three updates run under the processor lock, so the map, the list and the notification
      // stay consistent with each other.
      synchronized (processor.lock) {
        processor.enqueuedWorkMap.put(workSpecId, workSpec);
        processor.foregroundWorkSpecs.add(workSpec);
        processor.foregroundListener.notifyForegroundChanged(processor.foregroundWorkSpecs);
      }
    }
  }
}
