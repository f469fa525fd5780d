/*
 * Sets the image at filePath as the lock-screen wallpaper. On click it swaps the two layouts, then
 * after 100 ms decodes the file, applies it through WallpaperManager, shows a toast and closes the
 * activity's wallpaperDialog.
 */
package app.ui.listeners;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.allanex.newvideodownloader.Activity.ImageViewActivity;

public class LockScreenWallpaperListener implements View.OnClickListener {
    public final ImageViewActivity activity;
    public final LinearLayout hideLayout;
    public final LinearLayout showLayout;
    public final String filePath;

    public LockScreenWallpaperListener(ImageViewActivity activity, LinearLayout hideLayout, LinearLayout showLayout, String filePath) {
        this.activity = activity;
        this.hideLayout = hideLayout;
        this.showLayout = showLayout;
        this.filePath = filePath;
    }

    @Override
    public void onClick(View view) {
        hideLayout.setVisibility(View.GONE);
        showLayout.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {

            public void run() {
                // The manager comes from the application context, not the activity.
                WallpaperManager instance = WallpaperManager.getInstance(activity.getApplicationContext());
                // decodeFile returns null when the file cannot be read or decoded.
                Bitmap decodeFile = BitmapFactory.decodeFile(filePath);
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // FLAG_LOCK is the lock screen only. Below API 24 only the call that sets
                        // every screen exists.
                        instance.setBitmap(decodeFile, null, true, WallpaperManager.FLAG_LOCK);
                    } else {
                        instance.setBitmap(decodeFile);
                    }
                    Toast.makeText(activity, "Wallpaper applied to Lock Screen !", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Runs after both success and failure, so the dialog closes once the attempt
                // finishes.
                activity.wallpaperDialog.dismiss();
            }
        }, 100);
    }
}
