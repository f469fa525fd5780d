/*
 * Passes a launched activity's result on to the splash activity's onActivityResult, using the
 * request code held in RC_WRITE_SETTINGS.
 */
package app.ui.listeners;

import com.allanex.newvideodownloader.Activity.SplashScreenActivity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

// Forwards a launched activity's result to the activity's onActivityResult
public class SplashResultCallback implements ActivityResultCallback<ActivityResult> {
    public final SplashScreenActivity activity;

    public SplashResultCallback(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        SplashScreenActivity activity = this.activity;
        activity.onActivityResult(activity.RC_WRITE_SETTINGS, result.getResultCode(), result.getData());
        // Reset to -1 after forwarding, so a later result carries a code that matches no request
        // until the field is set again.
        this.activity.RC_WRITE_SETTINGS = -1;
    }
}
