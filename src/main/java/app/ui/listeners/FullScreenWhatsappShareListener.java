/*
 * Shares the current full-screen image to WhatsApp. It first checks that the package is installed,
 * then shares the saved file directly, or opens the download dialog for the item at the stored
 * position when online, or shows a toast explaining why nothing happened.
 */
package app.ui.listeners;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.allanex.newvideodownloader.Activity.FullScreenImageActivity;

import app.media.DownloadConfig;

public class FullScreenWhatsappShareListener implements View.OnClickListener {
    public final FullScreenImageActivity activity;
    public final int position;
    public final ImageView imageView;

    public FullScreenWhatsappShareListener(FullScreenImageActivity activity, int position, ImageView imageView) {
        this.activity = activity;
        this.position = position;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View view) {
        // Check whether WhatsApp is installed
        PackageManager packageManager = activity.getPackageManager();
        // Starts as true and is cleared only if the lookup below throws.
        boolean installed = true;
        try {
            // getPackageInfo throws NameNotFoundException when no package with this name is
            // installed, so getting past this call means WhatsApp is present.
            packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        if (installed) {
            if (activity.currentFile.exists()) {
                DownloadConfig.shareFile(activity.currentFile.getPath(), "com.whatsapp", "WhatsApp", activity);
            } else if (activity.isNetworkAvailable()) {
                // The "WhatsappShare" tag sets this download apart from the plain share path;
                // position must be a valid index into adapter.items.
                activity.showDownloadDialog(activity.adapter.items.get(position).large, activity.adapter.items.get(position).title, imageView, "WhatsappShare");
            } else {
                Toast.makeText(activity, "Please check your internet connection..", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "Whatsapp not installed.. ", Toast.LENGTH_SHORT).show();
        }
    }
}
