package app.ui.listeners;

import android.content.IntentSender;

import com.allanex.newvideodownloader.Activity.StartActivity;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.tasks.OnSuccessListener;

import java.util.Objects;

public final class AppUpdateSuccessListener implements OnSuccessListener<AppUpdateInfo> {

    public final StartActivity activity;

    @Override
    public final void onSuccess(AppUpdateInfo updateInfo) {
        StartActivity activity = this.activity;
        Objects.requireNonNull(activity);
        // Acts only when an update is available (2) and an immediate (1) or flexible (0) update is
        // allowed; any other result is ignored.
        if (updateInfo.updateAvailability() == 2) {
            if (updateInfo.isUpdateTypeAllowed(1) || updateInfo.isUpdateTypeAllowed(0)) {
                try {
                    AppUpdateManager appUpdateManager = activity.appUpdateManager;
                    AppUpdateOptions.Builder updateOptions = AppUpdateOptions.newBuilder(0);
                    updateOptions.setAllowAssetPackDeletion(true);

                    appUpdateManager.startUpdateFlowForResult(updateInfo, activity, updateOptions.build(), activity.permissionRequestCode);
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
