/*
 * Holds only the StartActivity. Each click builds a fresh RateAppDialog rather than reusing one.
 */
package app.ui.listeners;

import android.view.View;

import com.allanex.newvideodownloader.Activity.StartActivity;

import app.ads.RateAppDialog;

// "Rate us" in StartActivity's exit sheet: closes the sheet and shows the rating dialog
public class RateUsClickListener implements View.OnClickListener {
    public final StartActivity activity;

    public RateUsClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // exitDialog must already exist when this runs, since it is dismissed without a check.
        activity.exitDialog.dismiss();
        new RateAppDialog(activity).show();
    }
}
