package app.ui.listeners;

import android.content.IntentSender;

import com.allanex.newvideodownloader.Activity.StartActivity;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.tasks.OnSuccessListener;

import java.util.Objects;

public final class AppUpdateStatusListener implements OnSuccessListener<AppUpdateInfo> {

    public final StartActivity activity;

    @Override
    public final void onSuccess(AppUpdateInfo updateInfo) {
        StartActivity activity = this.activity;
        Objects.requireNonNull(activity);
        // An update already in progress (3) is resumed as an immediate (1) flow with the
        // activity's request code.
        if (updateInfo.updateAvailability() == 3) {
            try {
                activity.appUpdateManager.startUpdateFlowForResult(updateInfo,1,activity,activity.permissionRequestCode);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
        // This check does not depend on the one above, so one result can trigger both actions.
        if (updateInfo.installStatus() == 11) {
            activity.showUpdateSnackbar();
        }
    }


    public AppUpdateStatusListener(StartActivity activity) {
        super();
        this.activity = activity;
    }
}
