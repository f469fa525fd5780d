// Stand-in for a piece of a work scheduler library (constraint tracking, work specs, scheduling) that
// app/work calls, with only the members it uses.
package c2;

import logging.Logger;

/**
 * Short names for the work logger: e tags, c gets the logger, a logs at debug level.
 */
public class n_2 {
    private static final n_2 INSTANCE = new n_2();

    public static String e(String tag) {
        return Logger.tagWithPrefix(tag);
    }

    public static n_2 c() {
        return INSTANCE;
    }

    public void a(String tag, String message) {
        Logger.get().debug(tag, message);
    }
}
