// Stand-in for a piece of a work scheduler library (constraint tracking, work specs, scheduling) that
// work/constraints reaches through controllers/, with only the members they use.
package trackers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * True unless the system's last storage broadcast said the device storage is low.
 */
public class StorageNotLowTracker extends BroadcastReceiverConstraintTracker<Boolean> {

    public StorageNotLowTracker(Context context) {
        super(context);
    }

    @Override
    protected IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DEVICE_STORAGE_OK);
        filter.addAction(Intent.ACTION_DEVICE_STORAGE_LOW);
        return filter;
    }

    @Override
    protected Boolean readState(Intent intent) {
        return intent == null || !Intent.ACTION_DEVICE_STORAGE_LOW.equals(intent.getAction());
    }
}
