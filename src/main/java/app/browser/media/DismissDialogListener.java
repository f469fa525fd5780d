/*
 * Click listener that dismisses the dialog it was given; the CompletedDownloadsAdapter argument is
 * accepted but not stored.
 */
package app.browser.media;

import android.app.Dialog;
import android.view.View;

/**
 * Listener for dialog dismissal
 */
public class DismissDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogListener(CompletedDownloadsAdapter adapter, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
