/*
 * Runs when SplashScreenActivity's no-internet dialog is dismissed. It logs a Firebase event and
 * then, unless the activity's dialogDismissedOnConnect flag is set, either starts the splash flow
 * at once when the network is up, or schedules one recheck after 3 seconds. The recheck starts the
 * splash flow if a connection has appeared, or otherwise shows the no-internet dialog again.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.os.Handler;

import com.allanex.newvideodownloader.Activity.SplashScreenActivity;
import com.allanex.newvideodownloader.MyApp;

import util.ViewUtils;

public class InternetDialogDismissListener implements DialogInterface.OnDismissListener {
    public final SplashScreenActivity activity;

    public InternetDialogDismissListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ViewUtils.logEvent(MyApp.firebaseAnalytics, "Internet_dialog_dismiss", "Internet_dialog_dismiss");
        // When dialogDismissedOnConnect is true, only the analytics event above is logged.
        if (!activity.dialogDismissedOnConnect) {
            activity.dialogDismissedOnConnect = false;
            if (activity.isNetworkAvailable(activity)) {
                activity.startSplashFlow(activity.splashDelayMs);
            } else {
                // The handler and the recheck task are created once on the activity and reused.
                // Later dismissals post the same Runnable again.
                if (activity.delayHandler == null || activity.adTimeoutTask == null) {
                    activity.delayHandler = new Handler();
                    activity.adTimeoutTask = new Runnable() {
                        @Override
                        public void run() {

                            if (activity.isNetworkAvailable(activity)) {
                                activity.startSplashFlow(activity.splashDelayMs);
                            } else {

                                // Skipped while the activity is finishing, so no dialog is shown
                                // over a closing screen. The task does not reschedule itself.
                                if (!activity.isFinishing()) {
                                    activity.showNoInternetDialog();
                                }
                            }

                        }
                    };
                }
                // Check the connection again after 3 seconds
                activity.delayHandler.postDelayed(activity.adTimeoutTask, 3000L);
            }
        }
    }
}
