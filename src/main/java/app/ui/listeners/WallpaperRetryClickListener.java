/*
 * Restarts category loading from WallpaperActivity's offline view by repeating the token request.
 * Once the token answers, CategoryTokenCallback takes over.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Toast;

import com.allanex.newvideodownloader.Activity.WallpaperActivity;

public class WallpaperRetryClickListener implements View.OnClickListener {
    public final WallpaperActivity activity;

    public WallpaperRetryClickListener(WallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The offline view is hidden and loadingView shown before the token request. The
        // categories, or the offline view again if a request fails, take its place.
        if (activity.isNetworkAvailable()) {
            activity.noInternetLayout.setVisibility(View.GONE);
            activity.loadingView.setVisibility(View.VISIBLE);
            // A new callback is created per click, so each retry runs the whole
            // token-then-categories chain from the start.
            activity.apiService.getToken().enqueue(new CategoryTokenCallback(activity));
        } else {
            // When offline, both layouts stay as they are and only a toast appears.
            Toast.makeText(activity, "Please check your internet connection..", Toast.LENGTH_SHORT).show();
        }
    }
}
