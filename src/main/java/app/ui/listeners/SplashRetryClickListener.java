/*
 * Retry button handler for the splash no-internet dialog. It asks the activity to dismiss that
 * dialog, then clears dialogDismissedOnConnect.
 */
package app.ui.listeners;

import android.view.View;

import com.allanex.newvideodownloader.Activity.SplashScreenActivity;

public class SplashRetryClickListener implements View.OnClickListener {
    public final SplashScreenActivity activity;

    public SplashRetryClickListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissNoInternetDialog();
        activity.dialogDismissedOnConnect = false;
    }
}
