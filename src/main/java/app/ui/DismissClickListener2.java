/*
 * Closes the given bottom sheet on click and does nothing else.
 */
package app.ui;

import android.view.View;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class DismissClickListener2 implements View.OnClickListener {
    public final BottomSheetDialog dialog;

    /**
     * The BrowserFragment argument is accepted but not stored; only the dialog is kept.
     */
    public DismissClickListener2(BrowserFragment browserFragment, BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
