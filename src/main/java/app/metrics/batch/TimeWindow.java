/*
 * Immutable start and end values set once in the constructor, with no ordering check.
 */
package app.metrics.batch;

public final class TimeWindow {
    public static final int DEFAULT;
    public final long start;
    public final long end;

    static {
        DEFAULT = 0;
    }

    public TimeWindow(long start, long end) {
        this.start = start;
        this.end = end;
    }
}
