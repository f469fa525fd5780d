// Stand-in for WorkManager's work database (androidx.work:work-runtime, not in this build): it gives
// its work spec DAO under the name q(), here one that keeps the specs in memory.
package androidx.work.impl;

import app.db.worktag.WorkSpecDao;
import app.db.worktag.WorkSpecDaoImpl;

public class WorkDatabase {
    /**
     * Unlike WorkManager's Room database, which keeps specs on disk, these specs vanish with this
     * object.
     */
    private final WorkSpecDaoImpl workSpecDao = new WorkSpecDaoImpl();

    public WorkSpecDao q() {
        return workSpecDao;
    }
}
