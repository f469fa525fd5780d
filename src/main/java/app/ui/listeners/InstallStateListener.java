package app.ui.listeners;

import com.allanex.newvideodownloader.Activity.StartActivity;
import com.google.android.play.core.install.InstallState;

import java.util.Objects;

public final class InstallStateListener implements f8.a {

    public final StartActivity activity;

    @Override
    public final void a(Object value) {
        StartActivity activity = this.activity;
        InstallState state = (InstallState) value;
        Objects.requireNonNull(activity);
        // Values 2 and 11 of c() are checked one after the other; one value cannot match both.
        if (state.c() == 2) {
            state.a();
            state.e();
        }
        // Only the value 11 shows the update snackbar.
        if (state.c() == 11) {
            activity.showUpdateSnackbar();
        }

    }


    public InstallStateListener(StartActivity activity) {
        super();
        this.activity = activity;
    }
}
