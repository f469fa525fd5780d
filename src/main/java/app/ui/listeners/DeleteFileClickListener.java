/*
 * Confirm-delete button handler for VideoPlayActivity. It dismisses the dialog and, only below
 * Android 11 (API 30), closes the activity, deletes the file or folder at path through
 * DownloadConfig and shows a toast.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import app.media.DownloadConfig;

import com.allanex.newvideodownloader.Activity.VideoPlayActivity;

import java.io.File;

public class DeleteFileClickListener implements View.OnClickListener {
    public final VideoPlayActivity activity;
    public final Dialog dialog;
    public final String path;

    public DeleteFileClickListener(VideoPlayActivity activity, Dialog dialog, String path) {
        this.activity = activity;
        this.dialog = dialog;
        this.path = path;
    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();
        // On API 30 and above the click only dismisses the dialog. Nothing is deleted and the
        // activity stays open.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // finish() only schedules the close, so the delete and the toast below still run in
            // this same call.
            activity.finish();
            DownloadConfig.deleteRecursively(new File(path), activity);
            Toast.makeText(activity, "Delete successfully", Toast.LENGTH_SHORT).show();
        }
    }
}
