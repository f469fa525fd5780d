/*
 * Confirm button of an image delete dialog. It always closes the dialog; below Android 11 it also
 * closes the viewer activity, removes filePath through DownloadConfig.deleteRecursively and
 * reports success with a toast.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.allanex.newvideodownloader.Activity.ImageViewActivity;

import app.media.DownloadConfig;

import java.io.File;

public class DeleteImageClickListener implements View.OnClickListener {

    public final ImageViewActivity activity;
    public final Dialog dialog;
    /**
     * Given by the creator; it is wrapped in a File only when the deletion runs.
     */
    public final String filePath;

    public DeleteImageClickListener(ImageViewActivity activity, Dialog dialog, String filePath) {
        this.activity = activity;
        this.dialog = dialog;
        this.filePath = filePath;
    }

    @Override
    public void onClick(View view) {
        // The confirmation dialog closes first on every API level.
        this.dialog.dismiss();
        // Build.VERSION_CODES.R is API level 30, so the else branch covers API 29 and below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On Android 11 and above the file is not deleted here
        } else {
            // finish() only schedules teardown, so the activity is still usable as a context for
            // the deletion and toast that follow.
            activity.finish();
            DownloadConfig.deleteRecursively(new File(this.filePath), activity);
            Toast.makeText(activity, "Delete successfully", Toast.LENGTH_SHORT).show();
        }
    }
}
