// Stand-in for a piece of a work scheduler library (constraint tracking, work specs, scheduling) that
// app/work2 calls, with only the members it uses.
package app.db.worktag;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps work specs in memory, keyed by id.
 */
public class WorkSpecDaoImpl implements WorkSpecDao {
    private final Map<String, WorkSpec> workSpecs = new HashMap<>();

    public synchronized void insertWorkSpec(WorkSpec workSpec) {
        workSpecs.put(workSpec.id, workSpec);
    }

    @Override
    public synchronized WorkSpec getWorkSpec(String id) {
        return workSpecs.get(id);
    }
}
