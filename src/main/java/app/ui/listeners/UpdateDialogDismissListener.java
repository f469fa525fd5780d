/*
 * Click handler that dismisses StartActivity's exitDialog, the same dialog ExitAppClickListener
 * closes, without finishing anything.
 */
package app.ui.listeners;

import android.view.View;

import com.allanex.newvideodownloader.Activity.StartActivity;

public class UpdateDialogDismissListener implements View.OnClickListener {
    public final StartActivity activity;

    public UpdateDialogDismissListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.exitDialog.dismiss();
    }
}
