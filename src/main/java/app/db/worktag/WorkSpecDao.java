package app.db.worktag;

/**
 * Reads work specs by id.
 */
public interface WorkSpecDao {
    WorkSpec getWorkSpec(String id);
}
