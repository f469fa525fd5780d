// Stand-in for a piece of a work scheduler library (constraint tracking, work specs, scheduling) that
// work/constraints reaches through controllers/, with only the members they use.
package trackers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * A tracker fed by system broadcasts: the sticky broadcast of its filter gives the first value (null
 * when there is none), and each later broadcast gives the next.
 */
public abstract class BroadcastReceiverConstraintTracker<T> extends ConstraintTracker<T> {
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                setState(readState(intent));
            }
        }
    };

    protected BroadcastReceiverConstraintTracker(Context context) {
        super(context);
    }

    protected abstract IntentFilter getIntentFilter();

    protected abstract T readState(Intent intent);

    @Override
    protected T getInitialState() {
        return readState(appContext.registerReceiver(null, getIntentFilter()));
    }

    @Override
    protected void startTracking() {
        appContext.registerReceiver(receiver, getIntentFilter());
    }

    @Override
    protected void stopTracking() {
        appContext.unregisterReceiver(receiver);
    }
}
