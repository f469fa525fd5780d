/*
 * Decodes the image file and sets it as the home-screen wallpaper, then reports the result in a
 * toast. It takes the activity and path from the listener that posted it. The wallpaper dialog is
 * dismissed after both success and failure.
 */
package com.allanex.newvideodownloader.Activity;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.Toast;

import java.io.IOException;

public class HomeScreenWallpaperRunnable implements Runnable {
    public final HomeScreenClickListener listener;

    public HomeScreenWallpaperRunnable(HomeScreenClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        FullScreenImageActivity activity = listener.activity;
        String imagePath = listener.imagePath;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity.getApplicationContext());

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // A null crop hint uses the whole image, and true allows backup. This overload
                // exists from API 24.
                wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM);
            } else {
                // Before API 24 there is a single wallpaper, shown on both the home and lock
                // screens.
                wallpaperManager.setBitmap(bitmap);
            }
            Toast.makeText(activity, "Wallpaper applied to Home Screen !", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(activity, "Error!", Toast.LENGTH_SHORT).show();
        }

        activity.wallpaperDialog.dismiss();

    }
}
