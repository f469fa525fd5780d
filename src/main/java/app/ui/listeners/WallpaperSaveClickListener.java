/*
 * Save button handler in the full-screen wallpaper screen. When online, it starts the activity's
 * download dialog for the item at the fixed position, using its large image and title. Offline, it
 * only shows a toast.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.allanex.newvideodownloader.Activity.FullScreenImageActivity;

public class WallpaperSaveClickListener implements View.OnClickListener {
    public final FullScreenImageActivity activity;
    public final int position;
    public final ImageView image;

    public WallpaperSaveClickListener(FullScreenImageActivity activity, int position, ImageView image) {
        this.activity = activity;
        this.position = position;
        this.image = image;
    }

    @Override
    public void onClick(View v) {

        if (activity.isNetworkAvailable()) {
            // position is fixed at construction and looked up again on each click. A smaller list
            // would make get throw. The empty last argument differs from the "wallpaper" passed by
            // WallpaperSetClickListener.
            activity.showDownloadDialog(activity.adapter.items.get(position).large, activity.adapter.items.get(position).title, image, "");
        } else {
            Toast.makeText(activity, "Please check your internet connection..", Toast.LENGTH_SHORT).show();
        }

    }
}
