/*
 * Connects the Activity Result API to the activity's onActivityResult and supplies the request
 * code held in settingsRequestCode.
 */
package app.ui.listeners;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.allanex.newvideodownloader.Activity.OpenwithActivity;

// Forwards a launched activity's result to the activity's onActivityResult
public class OpenwithResultCallback implements ActivityResultCallback<ActivityResult> {
    public final OpenwithActivity activity;

    public OpenwithResultCallback(OpenwithActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        OpenwithActivity activity = this.activity;
        activity.onActivityResult(activity.settingsRequestCode, result.getResultCode(), result.getData());
        // Resetting to -1 after forwarding means a later result is not matched to this request
        // unless the field is set again.
        this.activity.settingsRequestCode = -1;
    }
}
