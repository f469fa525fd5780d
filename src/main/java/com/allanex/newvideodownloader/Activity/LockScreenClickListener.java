/*
 * Handles the lock-screen choice in the wallpaper dialog. It hides the options, shows the progress
 * view, and posts LockScreenWallpaperRunnable 100 ms later on the main thread, so the progress
 * view can draw first. The runnable reads the activity and image path from this listener's fields.
 */
package com.allanex.newvideodownloader.Activity;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

public class LockScreenClickListener implements View.OnClickListener {
    public final FullScreenImageActivity activity;
    public final LinearLayout mainLayout;
    public final LinearLayout progressLayout;
    public final String imagePath;

    public LockScreenClickListener(FullScreenImageActivity activity, LinearLayout mainLayout, LinearLayout progressLayout, String imagePath) {
        this.activity = activity;
        this.mainLayout = mainLayout;
        this.progressLayout = progressLayout;
        this.imagePath = imagePath;
    }

    @Override
    public void onClick(View v) {
        mainLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);

        new Handler().postDelayed(new LockScreenWallpaperRunnable(this), 100);

    }
}
