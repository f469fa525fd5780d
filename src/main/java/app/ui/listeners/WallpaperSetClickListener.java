/*
 * Set-wallpaper button handler in the full-screen wallpaper screen. It reuses the activity's
 * currentFile when that file exists. Otherwise it downloads the image at the fixed position first,
 * or only shows a toast when offline.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.allanex.newvideodownloader.Activity.FullScreenImageActivity;

public class WallpaperSetClickListener implements View.OnClickListener {
    public final FullScreenImageActivity activity;
    public final int position;
    public final ImageView image;

    public WallpaperSetClickListener(FullScreenImageActivity activity, int position, ImageView image) {
        this.activity = activity;
        this.position = position;
        this.image = image;
    }

    @Override
    public void onClick(View v) {
        // Use the already downloaded file if present, otherwise download it first
        if (activity.currentFile.exists()) {
            // The existing file path goes straight to the wallpaper dialog, with no network check,
            // so this path works offline.
            activity.showWallpaperDialog(activity.currentFile.getPath());

        } else {
            if (activity.isNetworkAvailable()) {
                // Same download call as the save button but with the "wallpaper" mode argument.
                // The network check applies only here, when the file is missing.
                activity.showDownloadDialog(activity.adapter.items.get(position).large, activity.adapter.items.get(position).title, image, "wallpaper");
            } else {
                Toast.makeText(activity, "Please check your internet connection..", Toast.LENGTH_SHORT).show();

            }

        }
    }
}
