package app.ui;

import android.view.View;

/**
 * Cancel button of the clear-data dialog. It closes the dialog kept in clearDataDialog.
 */
public class DismissDialogClickListener implements View.OnClickListener {
    public final BrowserFragment browser;

    public DismissDialogClickListener(BrowserFragment browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View v) {
        this.browser.clearDataDialog.dismiss();
    }
}
