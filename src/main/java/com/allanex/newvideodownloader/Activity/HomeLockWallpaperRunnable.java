/*
 * Decodes the image file and applies it with the flag-less setBitmap, which targets the home and
 * lock screens together. It then toasts the outcome and dismisses the activity's wallpaper dialog
 * whether or not setting succeeded. The activity and path come from the listener that posted this
 * runnable.
 */
package com.allanex.newvideodownloader.Activity;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import java.io.IOException;

public class HomeLockWallpaperRunnable implements Runnable {
    public final HomeLockClickListener listener;

    public HomeLockWallpaperRunnable(HomeLockClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        FullScreenImageActivity activity = listener.activity;
        String imagePath = listener.imagePath;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity.getApplicationContext());
        try {
            wallpaperManager.setBitmap(bitmap);
            Toast.makeText(activity, "Wallpaper applied to Home and Lock Screens !", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(activity, "Error!", Toast.LENGTH_SHORT).show();
        }

        activity.wallpaperDialog.dismiss();
    }
}
