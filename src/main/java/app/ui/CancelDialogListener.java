/*
 * Click listener that only dismisses the dialog it was built with; the fragment argument is never
 * stored.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public class CancelDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public CancelDialogListener(BookmarkFragment fragment, Dialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
