/*
 * Starts an in-app update when a fetched AppUpdateInfo reports one as available. It launches the
 * flow through StartActivity's appUpdateManager and returns the result to the activity under
 * permissionRequestCode, the same code the status listener uses for its immediate flow. Statuses
 * other than UPDATE_AVAILABLE, and updates for which neither type is allowed, do nothing.
 */
package app.ui.listeners;

import android.content.IntentSender;

import com.allanex.newvideodownloader.Activity.StartActivity;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;

import java.util.Objects;

public final class AppUpdateSuccessListener implements OnSuccessListener<AppUpdateInfo> {

    public final StartActivity activity;

    @Override
    public final void onSuccess(AppUpdateInfo updateInfo) {
        StartActivity activity = this.activity;
        Objects.requireNonNull(activity);
        // Acts only when an update is available and an immediate or flexible update is allowed;
        // any other result is ignored.
        if (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            if (updateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE) || updateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                try {
                    AppUpdateManager appUpdateManager = activity.appUpdateManager;
                    // Either allowed type leads to a flexible flow. The options always ask for
                    // FLEXIBLE, even when only IMMEDIATE passed the check above.
                    AppUpdateOptions.Builder updateOptions = AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE);
                    // This permits Play Core to delete asset packs if the device lacks space for
                    // the update.
                    updateOptions.setAllowAssetPackDeletion(true);

                    appUpdateManager.startUpdateFlowForResult(updateInfo, activity, updateOptions.build(), activity.permissionRequestCode);
                } catch (IntentSender.SendIntentException e) {

                    // A failed launch is only logged. No fallback flow or retry is started.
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
