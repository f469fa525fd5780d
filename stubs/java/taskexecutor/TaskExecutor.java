// Stand-in for a piece of a work scheduler library (constraint tracking, work specs, scheduling) that
// work/constraints calls, with only the members it uses.
package taskexecutor;

/**
 * Runs the work classes' tasks; the constraint tracker only passes it on to its controllers.
 */
public interface TaskExecutor {
}
