// Stand-in for a piece of a work scheduler library (constraint tracking, work specs, scheduling) that
// work/constraints calls, with only the members it uses.
package logging;

import android.util.Log;

/**
 * Logs the work classes' messages under tags prefixed "WM-", cut to Android's 23-character limit.
 */
public class Logger {
    private static final String PREFIX = "WM-";
    private static final int MAX_TAG_LENGTH = 23;
    private static final Logger INSTANCE = new Logger();

    public static String tagWithPrefix(String tag) {
        String prefixed = PREFIX + tag;
        return prefixed.length() > MAX_TAG_LENGTH ? prefixed.substring(0, MAX_TAG_LENGTH) : prefixed;
    }

    public static Logger get() {
        return INSTANCE;
    }

    /**
     * Always logs, whereas the library's default logger skips debug messages because its minimum
     * level is INFO.
     */
    public void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
