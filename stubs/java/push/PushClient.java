// Stand-in for the push notification client that MyApp starts: it takes the log levels, the
// context and the app id it is given; it registers with no server and receives nothing.
package push;

import android.content.Context;

public final class PushClient {
    /** Log level for logcat and for on-screen alerts (7 = verbose, 1 = none). */
    public static int logLevel;
    public static int visualLogLevel;

    private PushClient() {
    }

    public static void init(Context context) {
    }

    public static void setAppId(String appId) {
    }
}
