/*
 * Click handler that only dismisses StartActivity's notificationDialog and keeps no state of its
 * own.
 */
package app.ui.listeners;

import android.view.View;

import com.allanex.newvideodownloader.Activity.StartActivity;

public class StartDialogDismissListener implements View.OnClickListener {
    public final StartActivity activity;

    public StartDialogDismissListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.notificationDialog.dismiss();
    }
}
