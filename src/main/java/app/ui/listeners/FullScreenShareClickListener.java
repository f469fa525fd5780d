/*
 * Handles a share tap in the full-screen image view: it shares the saved file if one exists,
 * otherwise opens the download dialog for the item at the stored position, or shows a toast when
 * there is no network.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.allanex.newvideodownloader.Activity.FullScreenImageActivity;

import app.media.DownloadConfig;

public class FullScreenShareClickListener implements View.OnClickListener {
    public final FullScreenImageActivity activity;
    public final int position;
    public final ImageView imageView;

    public FullScreenShareClickListener(FullScreenImageActivity activity, int position, ImageView imageView) {
        this.activity = activity;
        this.position = position;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View view) {
        if (activity.currentFile.exists()) {
            // Empty package and label arguments are passed here, unlike the WhatsApp share, which
            // names a target app.
            DownloadConfig.shareFile(activity.currentFile.getPath(), "", "", activity);
        } else if (activity.isNetworkAvailable()) {
            // The "shareFile" tag goes with the large image URL and title; position must be a
            // valid index into adapter.items, or get throws.
            activity.showDownloadDialog(activity.adapter.items.get(position).large, activity.adapter.items.get(position).title, imageView, "shareFile");
        } else {
            Toast.makeText(activity, "Please check your internet connection..", Toast.LENGTH_SHORT).show();
        }
    }
}
