/*
 * Holds one Dialog given at construction and dismisses it on every click, whatever view was
 * clicked, so one instance can serve several buttons.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.view.View;

import com.allanex.newvideodownloader.Activity.ImageViewActivity;

// Using listener to handle dialog dismiss action
public class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissListener(ImageViewActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
