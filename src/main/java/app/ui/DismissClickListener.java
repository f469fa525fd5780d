package app.ui;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    /**
     * Shared stateless instance. It always dismisses the static BrowserFragment.tipsDialog, whatever
     * view was clicked.
     */
    public static final DismissClickListener instance = new DismissClickListener();

    @Override
    public final void onClick(View it) {
        BrowserFragment.tipsDialog.dismiss();
    }
}
