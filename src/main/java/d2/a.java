package d2;

/**
 * Runs work after a delay; DelayedWorkTracker only holds one.
 */
public interface a {
}
