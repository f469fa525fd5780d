package app.ui.listeners;

import android.view.View;

import com.allanex.newvideodownloader.Activity.StartActivity;

/**
 * Click handler that only calls completeUpdate() on the activity's update manager and keeps no state.
 */
public final class StartUpdateClickListener implements View.OnClickListener {

    public final StartActivity activity;

    @Override
    public final void onClick(View v) {
        activity.appUpdateManager.completeUpdate();
    }


    public StartUpdateClickListener(StartActivity activity) {
        super();
        this.activity = activity;
    }
}
