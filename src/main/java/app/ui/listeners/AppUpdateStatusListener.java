package app.ui.listeners;

import android.content.IntentSender;

import com.allanex.newvideodownloader.Activity.StartActivity;

import java.util.Objects;

public final class AppUpdateStatusListener implements h8.b_2 {

    public final StartActivity activity;

    @Override
    public final void onSuccess(Object result) {
        StartActivity activity = this.activity;
        y7.a updateInfo = (y7.a) result;
        Objects.requireNonNull(activity);
        // When field a is 3, f is called on the update manager with 1 and the activity's request
        // code.
        if (updateInfo.a == 3) {
            try {
                activity.appUpdateManager.f(updateInfo,1,activity,activity.permissionRequestCode);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
        // This check does not depend on the one above, so one result can trigger both actions.
        if (updateInfo.b == 11) {
            activity.showUpdateSnackbar();
        }
    }


    public AppUpdateStatusListener(StartActivity activity) {
        super();
        this.activity = activity;
    }
}
