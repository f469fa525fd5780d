package taskexecutor;

/**
 * Runs the work classes' tasks; the constraint tracker only passes it on to its controllers.
 */
public interface TaskExecutor {
}
