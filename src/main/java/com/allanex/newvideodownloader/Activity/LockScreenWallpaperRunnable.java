/*
 * Decodes the image file and applies it to the lock screen alone on API 24 and above; older
 * versions fall back to the single shared wallpaper. The activity and path come from the listener
 * that posted this runnable. Any exception shows its message in a toast, and the wallpaper dialog
 * is dismissed in either case.
 */
package com.allanex.newvideodownloader.Activity;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.Toast;

public class LockScreenWallpaperRunnable implements Runnable {
    public final LockScreenClickListener listener;

    public LockScreenWallpaperRunnable(LockScreenClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        FullScreenImageActivity activity = listener.activity;
        String imagePath = listener.imagePath;
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity.getApplicationContext());
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // FLAG_LOCK is available from API 24. A null crop hint uses the whole image.
                wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);
            } else {
                wallpaperManager.setBitmap(bitmap);
            }
            Toast.makeText(activity, "Wallpaper applied to Lock Screen !", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        activity.wallpaperDialog.dismiss();

    }
}
