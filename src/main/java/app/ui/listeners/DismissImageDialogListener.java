/*
 * On click, dismisses the activity's wallpaperDialog as read at click time, so a dialog assigned
 * after this listener was built is still the one closed.
 */
package app.ui.listeners;

import android.view.View;

import com.allanex.newvideodownloader.Activity.ImageViewActivity;

public class DismissImageDialogListener implements View.OnClickListener {
    public final ImageViewActivity activity;

    public DismissImageDialogListener(ImageViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.wallpaperDialog.dismiss();
    }
}
