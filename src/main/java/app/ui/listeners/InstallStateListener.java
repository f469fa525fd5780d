/*
 * Play Core install-state listener for StartActivity. Every install state change is checked. Once
 * the update has finished downloading, the activity is asked to show its update snackbar. Other
 * statuses, such as pending or installing, are ignored.
 */
package app.ui.listeners;

import com.allanex.newvideodownloader.Activity.StartActivity;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;

import java.util.Objects;

public final class InstallStateListener implements InstallStateUpdatedListener {

    public final StartActivity activity;

    @Override
    public final void onStateUpdate(InstallState state) {
        StartActivity activity = this.activity;
        // Throws NullPointerException here if the listener was built with a null activity.
        Objects.requireNonNull(activity);
        // Only a downloaded update shows the update snackbar.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            activity.showUpdateSnackbar();
        }

    }


    public InstallStateListener(StartActivity activity) {
        super();
        this.activity = activity;
    }
}
