/*
 * Reacts to a fetched AppUpdateInfo for StartActivity. A developer-triggered update that is still
 * in progress is relaunched as an immediate update flow. An update whose download has already
 * finished makes the activity show its update snackbar. The activity's appUpdateManager and
 * permissionRequestCode are used, so both must be ready before this listener runs.
 */
package app.ui.listeners;

import android.content.IntentSender;

import com.allanex.newvideodownloader.Activity.StartActivity;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;

import java.util.Objects;

public final class AppUpdateStatusListener implements OnSuccessListener<AppUpdateInfo> {

    public final StartActivity activity;

    @Override
    public final void onSuccess(AppUpdateInfo updateInfo) {
        StartActivity activity = this.activity;
        Objects.requireNonNull(activity);
        // An update already in progress is resumed as an immediate flow with the activity's
        // request code.
        if (updateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            try {
                activity.appUpdateManager.startUpdateFlowForResult(updateInfo,AppUpdateType.IMMEDIATE,activity,activity.permissionRequestCode);
            } catch (IntentSender.SendIntentException e) {
                // A failed launch is only logged, and the downloaded check below still runs.
                e.printStackTrace();
            }
        }
        // This check is independent of the one above, so a single result can relaunch the flow and
        // also show the snackbar.
        if (updateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            activity.showUpdateSnackbar();
        }
    }


    public AppUpdateStatusListener(StartActivity activity) {
        super();
        this.activity = activity;
    }
}
