/*
 * Result callback for a launcher owned by StartActivity. Each result is passed on with its result
 * code and data, then the stored request code is reset, so that code applies to one result only.
 */
package app.ui.listeners;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.allanex.newvideodownloader.Activity.StartActivity;

// Forwards the activity result to StartActivity.onActivityResult with the stored request code
public class ActivityResultListener implements ActivityResultCallback<ActivityResult> {
    public final StartActivity activity;

    public ActivityResultListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        activity.onActivityResult(activity.settingsRequestCode, result.getResultCode(), result.getData());
        // After this reset, a later result is forwarded with -1 unless settingsRequestCode is set
        // again before it arrives.
        activity.settingsRequestCode = -1;
    }
}
