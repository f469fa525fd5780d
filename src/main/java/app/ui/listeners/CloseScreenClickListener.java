/*
 * Click handler that closes the full-screen image screen by finishing the activity. It ignores the
 * clicked view and keeps no other state.
 */
package app.ui.listeners;

import android.view.View;

import com.allanex.newvideodownloader.Activity.FullScreenImageActivity;

public class CloseScreenClickListener implements View.OnClickListener {
    public final FullScreenImageActivity activity;

    public CloseScreenClickListener(FullScreenImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
