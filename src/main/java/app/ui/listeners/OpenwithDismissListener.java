/*
 * On click, dismisses the activity's notificationPermissionDialog, read at click time, so
 * whichever dialog the field holds then is the one closed.
 */
package app.ui.listeners;

import android.view.View;

import com.allanex.newvideodownloader.Activity.OpenwithActivity;

// Listener for dismissing the notification permission dialog
public class OpenwithDismissListener implements View.OnClickListener {
    public final OpenwithActivity activity;

    public OpenwithDismissListener(OpenwithActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.notificationPermissionDialog.dismiss();
    }
}
