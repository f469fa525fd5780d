/*
 * Negative button handler for WhatsappActivity's storage permission dialog. It shows the
 * no-permissions toast and then finishes the activity.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.allanex.newvideodownloader.Activity.WhatsappActivity;
import com.allanex.newvideodownloader.R;

import java.util.Objects;

public final class PermissionDeniedListener implements DialogInterface.OnClickListener {
    public final WhatsappActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The activity serves as the toast's context. A toast stays on screen after its activity
        // finishes, so showing it before finish() still lets the user read it.
        Activity activity = this.activity;
        Objects.requireNonNull(activity);
        Toast.makeText(activity, R.string.toast_no_permissions, Toast.LENGTH_SHORT).show();
        activity.finish();
    }


    public PermissionDeniedListener(WhatsappActivity activity) {
        super();
        this.activity = activity;
    }
}
