// Stand-in for a piece of a work scheduler library (constraint tracking, work specs, scheduling) that the first commit's library fragments call; written from
// those calls, with only the members they use.
package d2;

/**
 * Runs work after a delay; DelayedWorkTracker only holds one.
 */
public interface a {
}
