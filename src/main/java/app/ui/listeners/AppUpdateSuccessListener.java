package app.ui.listeners;

import android.content.IntentSender;

import com.allanex.newvideodownloader.Activity.StartActivity;

import java.util.Objects;

public final class AppUpdateSuccessListener implements h8.b_2 {

    public final StartActivity activity;

    @Override
    public final void onSuccess(Object result) {
        StartActivity activity = this.activity;
        y7.a updateInfo = (y7.a) result;
        Objects.requireNonNull(activity);
        // Acts only when field a is 2 and either a(1) or a(0) is true; any other result is
        // ignored.
        if (updateInfo.a == 2) {
            if (updateInfo.a(1) || updateInfo.a(0)) {
                try {
                    y7.b_2 appUpdateManager = activity.appUpdateManager;
                    y7.w_2 updateOptions = (y7.w_2) y7.c_2.c(0);
                    updateOptions.b = true;
                    // The OR keeps any bits already set in c and adds bit 2.
                    updateOptions.c |= 2;

                    appUpdateManager.a(updateInfo, activity, updateOptions.a(), activity.permissionRequestCode);
                } catch (IntentSender.SendIntentException e) {
                    String msg = "appUpdateInfoTask:::::11111:::::::: " + e;

                    e.printStackTrace();
                }
            }
        }
    }


    public AppUpdateSuccessListener(StartActivity activity) {
        super();
        this.activity = activity;
    }
}
