/*
 * Top-level request grouping a TimeWindow, a LogEventBatch list, a ClientInfo and a tag. The
 * fields are final, but the list is kept as passed.
 */
package app.metrics.batch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LogRequest {
    public static final int DEFAULT;
    public final ClientInfo clientInfo;
    public final List<LogEventBatch> batches;
    public final TimeWindow window;
    public final String tag;

    static {
        DEFAULT = 0;
        Collections.unmodifiableList(new ArrayList<>());
    }

    public LogRequest(TimeWindow timeWindow, List<LogEventBatch> list, ClientInfo clientInfo, String tag) {
        this.window = timeWindow;
        this.batches = list;
        this.clientInfo = clientInfo;
        this.tag = tag;
    }

    /**
     * Mutable starting values for a request: no client info or window, an empty batch list and an
     * empty tag.
     */
    public static final class Builder {
        public ClientInfo clientInfo = null;
        public List<LogEventBatch> batches = new ArrayList<LogEventBatch>();
        public TimeWindow window = null;
        public String tag = "";
    }
}
