/*
 * Immutable holder of a SlidingWindow for client details; DEFAULT is always 0.
 */
package app.metrics.batch;

public final class ClientInfo {
    public static final int DEFAULT;
    public final SlidingWindow window;

    static {
        DEFAULT = 0;
    }

    public ClientInfo(SlidingWindow slidingWindow) {
        this.window = slidingWindow;
    }
}
