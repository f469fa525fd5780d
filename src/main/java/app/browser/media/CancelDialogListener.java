/*
 * Click listener that closes the dialog it was built with; the HistoryAdapter argument is accepted
 * but not stored.
 */
package app.browser.media;

import android.app.Dialog;
import android.view.View;

/**
 * Listener that dismisses the dialog
 */
public class CancelDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public CancelDialogListener(HistoryAdapter adapter, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
