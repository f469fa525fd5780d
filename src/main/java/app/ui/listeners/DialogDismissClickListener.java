/*
 * Click handler that dismisses the dialog given at construction. The activity argument is accepted
 * but not stored.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.view.View;

import com.allanex.newvideodownloader.Activity.VideoPlayActivity;

public class DialogDismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissClickListener(VideoPlayActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
