// Stand-in for a piece of a work scheduler library (constraint tracking, work specs, scheduling) that
// app/work calls, with only the members it uses.
package d2;

/**
 * Runs work after a delay; DelayedWorkTracker only holds one.
 */
public interface a {
}
