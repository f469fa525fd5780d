// Stand-in for a piece of a work scheduler library (constraint tracking, work specs, scheduling) that the first commit's library fragments call; written from
// those calls, with only the members they use.
package app.db.worktag;

/**
 * Reads work specs by id.
 */
public interface WorkSpecDao {
    WorkSpec getWorkSpec(String id);
}
