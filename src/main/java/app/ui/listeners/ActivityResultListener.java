package app.ui.listeners;

import com.allanex.newvideodownloader.Activity.StartActivity;

// Forwards the activity result to StartActivity.onActivityResult with the stored request code
public class ActivityResultListener implements i.b_2 {
    public final StartActivity activity;

    public ActivityResultListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object value) {
        i.a result = (i.a) value;

        activity.onActivityResult(activity.settingsRequestCode, result.a_4, result.b);
        // Reset to -1 after forwarding, so a later result is never delivered with a stale request
        // code.
        activity.settingsRequestCode = -1;
    }
}
