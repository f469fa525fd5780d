package app.ui.listeners;

import com.allanex.newvideodownloader.Activity.StartActivity;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

import java.util.Objects;

public final class InstallStateListener implements InstallStateUpdatedListener {

    public final StartActivity activity;

    @Override
    public final void onStateUpdate(InstallState state) {
        StartActivity activity = this.activity;
        Objects.requireNonNull(activity);
        // DOWNLOADING (2) and DOWNLOADED (11) are checked one after the other; one value cannot
        // match both.
        if (state.installStatus() == 2) {
            state.bytesDownloaded();
            state.totalBytesToDownload();
        }
        // Only the value 11 shows the update snackbar.
        if (state.installStatus() == 11) {
            activity.showUpdateSnackbar();
        }

    }


    public InstallStateListener(StartActivity activity) {
        super();
        this.activity = activity;
    }
}
