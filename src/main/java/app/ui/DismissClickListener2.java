package app.ui;

import android.view.View;
import menu.BottomSheetMenu;

/**
 * Closes the bottom sheet only. The fragment argument is accepted but not kept.
 */
public class DismissClickListener2 implements View.OnClickListener {
    public final BottomSheetMenu dialog;

    public DismissClickListener2(BrowserFragment browserFragment, BottomSheetMenu dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
