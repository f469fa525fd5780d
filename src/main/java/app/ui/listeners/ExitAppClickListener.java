/*
 * Exit button handler for StartActivity. It closes the exit dialog, clears the static app-open ad
 * held by SplashOpenAds, then finishes this activity and every activity below it in its task.
 */
package app.ui.listeners;

import android.view.View;

import com.allanex.newvideodownloader.Activity.StartActivity;
import com.allanex.newvideodownloader.SplashOpenAds;

public class ExitAppClickListener implements View.OnClickListener {
    public final StartActivity activity;

    public ExitAppClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        activity.exitDialog.dismiss();
        SplashOpenAds.appOpenAd = null;
        activity.finishAffinity();
    }
}
