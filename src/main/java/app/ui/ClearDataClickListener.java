package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.allanex.newvideodownloader.Activity.MainActivity;
import com.allanex.newvideodownloader.R;
import util.ViewUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Objects;

/**
 * Bottom-sheet item that asks for confirmation before clearing data. The dialog is stored in
 * unusedDialog so DismissDialogClickListener and ClearDataConfirmListener can reach it.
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
        // Throws NullPointerException at once if no fragment was supplied.
        Objects.requireNonNull(browserFragment);
        browserFragment.unusedDialog = new Dialog(MainActivity.instance);
        browserFragment.unusedDialog.setContentView(R.layout.delete_done);
        ViewUtils.applyWindowStyle(0, browserFragment.unusedDialog.getWindow());
        TextView title = browserFragment.unusedDialog.findViewById(R.id.delete_title);
        TextView description = browserFragment.unusedDialog.findViewById(R.id.delete_desc);
        TextView delete = browserFragment.unusedDialog.findViewById(R.id.delete_);
        TextView cancel = browserFragment.unusedDialog.findViewById(R.id.no_);
        description.setText(R.string.clearAllData);
        title.setText(R.string.clear_data_title);
        cancel.setOnClickListener(new DismissDialogClickListener(browserFragment));
        delete.setOnClickListener(new ClearDataConfirmListener(browserFragment));
        // Not cancelable, so it closes only through the cancel or delete button.
        browserFragment.unusedDialog.setCancelable(false);
        if (browserFragment.unusedDialog != null && !browserFragment.unusedDialog.isShowing()) {
            browserFragment.unusedDialog.show();
        }
    }
}
