/*
 * On click, calls the activity's onBackPressed, so the on-screen back control behaves like the
 * system back action.
 */
package app.ui.listeners;

import android.view.View;

import com.allanex.newvideodownloader.Activity.WallpaperActivity;

// Listener for back button click
public class WallpaperBackClickListener implements View.OnClickListener {
    public final WallpaperActivity activity;

    public WallpaperBackClickListener(WallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
