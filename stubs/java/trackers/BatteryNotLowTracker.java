// Stand-in for a piece of a work scheduler library (constraint tracking, work specs, scheduling) that
// work/constraints reaches through controllers/, with only the members they use.
package trackers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * True while the battery is above 15% (or its status is unknown); null until the system has
 * reported the battery.
 */
public class BatteryNotLowTracker extends BroadcastReceiverConstraintTracker<Boolean> {
    private static final float BATTERY_LOW_THRESHOLD = 0.15f;

    public BatteryNotLowTracker(Context context) {
        super(context);
    }

    @Override
    protected IntentFilter getIntentFilter() {
        // This stub takes every battery-changed broadcast as the next value, unlike the library's
        // tracker, which listens for the battery-okay and battery-low broadcasts instead.
        return new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    }

    @Override
    protected Boolean readState(Intent intent) {
        if (intent == null) {
            return null;
        }
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return status == BatteryManager.BATTERY_STATUS_UNKNOWN
                || level / (float) scale > BATTERY_LOW_THRESHOLD;
    }
}
