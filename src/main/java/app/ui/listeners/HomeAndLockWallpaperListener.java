/*
 * Applies the image at filePath as wallpaper. On click it swaps two layouts, then after a short
 * delay decodes the file, sets it through WallpaperManager, reports the result in a toast and
 * closes the activity's wallpaperDialog.
 */
package app.ui.listeners;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.allanex.newvideodownloader.Activity.ImageViewActivity;

import java.io.IOException;

public class HomeAndLockWallpaperListener implements View.OnClickListener {
    public final ImageViewActivity activity;
    public final LinearLayout hideLayout;
    public final LinearLayout showLayout;
    public final String filePath;

    public HomeAndLockWallpaperListener(ImageViewActivity activity, LinearLayout hideLayout, LinearLayout showLayout, String filePath) {
        this.activity = activity;
        this.hideLayout = hideLayout;
        this.showLayout = showLayout;
        this.filePath = filePath;
    }

    @Override
    public void onClick(View view) {
        // The layouts are swapped before the work is posted, so the change can be drawn during the
        // 100 ms delay before the slow decode and set.
        hideLayout.setVisibility(View.GONE);
        showLayout.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {

            public void run() {
                // BitmapFactory.decodeFile returns null when the file is missing or cannot be
                // decoded.
                Bitmap decodeFile = BitmapFactory.decodeFile(filePath);
                WallpaperManager instance = WallpaperManager.getInstance(activity.getApplicationContext());
                try {
                    // The single-argument setBitmap is used at every API level, so both the home
                    // and lock screens change.
                    instance.setBitmap(decodeFile);
                    Toast.makeText(activity, "Wallpaper applied to Home and Lock Screens !", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Toast.makeText(activity, "Error!", Toast.LENGTH_SHORT).show();
                }
                // Runs after both success and an IOException, so the dialog closes once the
                // attempt ends.
                activity.wallpaperDialog.dismiss();
            }
        }, 100);
    }
}
