// Stand-in for a piece of a work scheduler library (constraint tracking, work specs, scheduling) that the first commit's library fragments call; written from
// those calls, with only the members they use.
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
