package app.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the given dialog; the HistoryFragment2 argument isn't kept.
 */
public class CancelClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public CancelClickListener(HistoryFragment2 historyFragment2, Dialog dialog2) {
        this.dialog = dialog2;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
