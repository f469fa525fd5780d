package app.ui.listeners;

import com.allanex.newvideodownloader.Activity.OpenwithActivity;

import result.LaunchResult;
import result.ResultCallback;

// Forwards a launched activity's result to the activity's onActivityResult
public class OpenwithResultCallback implements ResultCallback {
    public final OpenwithActivity activity;

    public OpenwithResultCallback(OpenwithActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object o) {
        // Throws ClassCastException if the result is not a LaunchResult.
        LaunchResult result = (LaunchResult) o;
        OpenwithActivity activity = this.activity;
        // The stored request code is passed first. It is reset to -1 only after onActivityResult
        // returns.
        activity.onActivityResult(activity.settingsRequestCode, result.resultCode, result.data);
        this.activity.settingsRequestCode = -1;
    }
}
