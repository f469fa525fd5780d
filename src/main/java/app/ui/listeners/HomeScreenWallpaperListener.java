/*
 * Sets the image at filePath as the home-screen wallpaper. A click swaps the two layouts; after a
 * 100 ms delay the file is decoded and applied with WallpaperManager, a toast reports success or
 * failure, and the activity's wallpaperDialog is closed.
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

import java.io.IOException;

public class HomeScreenWallpaperListener implements View.OnClickListener {
    public final ImageViewActivity activity;
    public final LinearLayout hideLayout;
    public final LinearLayout showLayout;
    public final String filePath;

    public HomeScreenWallpaperListener(ImageViewActivity activity, LinearLayout hideLayout, LinearLayout showLayout, String filePath) {
        this.activity = activity;
        this.hideLayout = hideLayout;
        this.showLayout = showLayout;
        this.filePath = filePath;
    }

    @Override
    public void onClick(View view) {
        hideLayout.setVisibility(View.GONE);
        showLayout.setVisibility(View.VISIBLE);
        // new Handler() binds to the looper of the thread handling the click, the UI thread, so
        // the runnable runs there after the layout change has had a chance to draw.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // decodeFile returns null if the file is missing or cannot be decoded.
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                // The manager is taken from the application context, not the activity itself.
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity.getApplicationContext());
                try {
                    // The four-argument setBitmap needs API 24. FLAG_SYSTEM is the home screen
                    // only. Older releases have only the call that sets every screen.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                    } else {
                        wallpaperManager.setBitmap(bitmap);
                    }
                    Toast.makeText(activity, "Wallpaper applied to Home Screen !", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Toast.makeText(activity, "Error!", Toast.LENGTH_SHORT).show();
                }
                // Dismissed whether or not applying the wallpaper failed.
                activity.wallpaperDialog.dismiss();
            }
        }, 100);
    }
}
