/*
 * Closes the dialog it was given when clicked; the adapter argument is not stored and nothing else
 * happens.
 */
package app.browser.media;

import android.app.Dialog;
import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public  DismissClickListener(ImageAdapter imageAdapter, Dialog dialog) {
        this.dialog=dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
