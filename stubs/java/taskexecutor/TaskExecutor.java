// Stand-in for a piece of a work scheduler library (constraint tracking, work specs, scheduling) that the first commit's library fragments call; written from
// those calls, with only the members they use.
package taskexecutor;

/**
 * Runs the work classes' tasks; the constraint tracker only passes it on to its controllers.
 */
public interface TaskExecutor {
}
