// Stand-in for WorkManager's foreground service (androidx.work:work-runtime, not in this build): it
// holds the system NotificationManager in f once created.
package androidx.work.impl.foreground;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * WorkManager's real service handles its start intents to post foreground notifications; this one
 * keeps the default onStartCommand, so those intents do nothing here.
 */
public class SystemForegroundService extends Service {
    public NotificationManager f;

    @Override
    public void onCreate() {
        super.onCreate();
        f = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
