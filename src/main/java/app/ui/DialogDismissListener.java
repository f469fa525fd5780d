package app.ui;

import android.view.View;

import app.dialog.BottomSheetMenu;

public class DialogDismissListener implements View.OnClickListener {
    public final BottomSheetMenu dialog;

    /**
     * The builder argument is not kept. A click only dismisses the dialog.
     */
    public DialogDismissListener(MainActivity2.DownloadDialogBuilder builder, BottomSheetMenu dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
