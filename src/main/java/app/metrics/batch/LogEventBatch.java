/*
 * Immutable pair of a log source name and its TimedEvent list. The list reference is stored as
 * given, so whoever holds it can still change it.
 */
package app.metrics.batch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LogEventBatch {
    public static final int DEFAULT;
    public final String logSource;
    public final List<TimedEvent> events;

    static {
        DEFAULT = 0;
        Collections.unmodifiableList(new ArrayList<>());
    }

    public LogEventBatch(String str, List<TimedEvent> list) {
        this.logSource = str;
        this.events = list;
    }
}
