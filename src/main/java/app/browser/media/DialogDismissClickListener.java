/*
 * Click handler that closes the dialog it was given; the tab-close confirmation uses it for its
 * "no" choice.
 */
package app.browser.media;

import android.app.Dialog;
import android.view.View;

/**
 * An Extra Class for Dialog Cancel Click Listener.
 */
public class DialogDismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissClickListener(TabChooserAdapter adapter, Dialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
