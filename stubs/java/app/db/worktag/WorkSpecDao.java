// Stand-in for a piece of a work scheduler library (constraint tracking, work specs, scheduling) that
// app/work2 calls, with only the members it uses.
package app.db.worktag;

/**
 * Reads work specs by id.
 */
public interface WorkSpecDao {
    WorkSpec getWorkSpec(String id);
}
