package app.ui.listeners;

import com.allanex.newvideodownloader.Activity.SplashScreenActivity;

import result.LaunchResult;
import result.ResultCallback;

// Forwards a launched activity's result to the activity's onActivityResult
public class SplashResultCallback implements ResultCallback {
    public final SplashScreenActivity activity;

    public SplashResultCallback(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object o) {
        LaunchResult result = (LaunchResult) o;
        SplashScreenActivity activity = this.activity;
        // The stored request code is passed first. It is reset to -1 only after onActivityResult
        // returns, so the order matters.
        activity.onActivityResult(activity.settingsRequestCode, result.resultCode, result.data);
        this.activity.settingsRequestCode = -1;
    }
}
