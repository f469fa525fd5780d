package com.allanex.newvideodownloader.Activity;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.Toast;

/**
 * Sets the decoded image as the lock screen wallpaper. Any exception's message is shown as a
 * toast, and the dialog is dismissed after either outcome.
 */
public class LockScreenWallpaperRunnable implements Runnable {
    public final LockScreenClickListener listener;

    public LockScreenWallpaperRunnable(LockScreenClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        FullScreenImageActivity activity = listener.activity;
        String imagePath = listener.imagePath;
        WallpaperManager galleryWallpaperManager = WallpaperManager.getInstance(activity.getApplicationContext());
        Bitmap icon = BitmapFactory.decodeFile(imagePath);
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                // Flag 2 is WallpaperManager.FLAG_LOCK, available from API 24. A null crop hint
                // uses the whole image.
                galleryWallpaperManager.setBitmap(icon, null, true, 2);
            } else {
                galleryWallpaperManager.setBitmap(icon);
            }
            Toast.makeText(activity, "Wallpaper applied to Lock Screen !", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        activity.wallpaperDialog.dismiss();

    }
}
