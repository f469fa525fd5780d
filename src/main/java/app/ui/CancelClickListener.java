package app.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the given dialog; the BrowsingHistoryFragment argument isn't kept.
 */
public class CancelClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public CancelClickListener(BrowsingHistoryFragment historyFragment, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
