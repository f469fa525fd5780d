/*
 * Immutable window bounds stored exactly as passed, with no check that start precedes end.
 */
package app.metrics.batch;

public final class SlidingWindow {
    public static final int DEFAULT;
    public final long windowStart;
    public final long windowEnd;

    static {
        DEFAULT = 0;
    }

    public SlidingWindow(long windowStart, long windowEnd) {
        this.windowStart = windowStart;
        this.windowEnd = windowEnd;
    }
}
