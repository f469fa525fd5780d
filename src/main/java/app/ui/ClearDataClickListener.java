/*
 * Closes the bottom sheet, then builds and shows a confirmation dialog for clearing data. The
 * dialog reuses the delete_done layout, sets its title and message to the clear-data strings, and
 * wires cancel and delete to listeners that receive the fragment.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.allanex.newvideodownloader.Activity.MainActivity;
import com.allanex.newvideodownloader.R;
import util.ViewUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Objects;

/**
 * Bottom-sheet item that asks for confirmation before clearing data. The dialog is stored in
 * clearDataDialog so DismissDialogClickListener and ClearDataConfirmListener can reach it.
 */
public class ClearDataClickListener implements View.OnClickListener {
    public final BrowserFragment browser;
    public final BottomSheetDialog dialog;

    public ClearDataClickListener(BrowserFragment browser, BottomSheetDialog dialog) {
        this.browser = browser;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        BrowserFragment browserFragment = this.browser;
        Objects.requireNonNull(browserFragment);
        // Each click builds a new Dialog and overwrites any earlier one in the field. It is
        // attached to MainActivity's static instance, not the fragment's context.
        browserFragment.clearDataDialog = new Dialog(MainActivity.instance);
        browserFragment.clearDataDialog.setContentView(R.layout.delete_done);
        ViewUtils.applyWindowStyle(Color.TRANSPARENT, browserFragment.clearDataDialog.getWindow());
        TextView title = browserFragment.clearDataDialog.findViewById(R.id.delete_title);
        TextView description = browserFragment.clearDataDialog.findViewById(R.id.delete_desc);
        TextView delete = browserFragment.clearDataDialog.findViewById(R.id.delete_);
        TextView cancel = browserFragment.clearDataDialog.findViewById(R.id.no_);
        description.setText(R.string.clearAllData);
        title.setText(R.string.clear_data_title);
        // The listeners get the fragment rather than the dialog, so they act on whatever
        // clearDataDialog holds when they are clicked.
        cancel.setOnClickListener(new DismissDialogClickListener(browserFragment));
        delete.setOnClickListener(new ClearDataConfirmListener(browserFragment));
        // Back presses and outside taps do not close the dialog; it leaves the screen through its
        // buttons.
        browserFragment.clearDataDialog.setCancelable(false);
        // The dialog was created just above, so the null and isShowing checks pass here and show()
        // runs.
        if (browserFragment.clearDataDialog != null && !browserFragment.clearDataDialog.isShowing()) {
            browserFragment.clearDataDialog.show();
        }
    }
}
