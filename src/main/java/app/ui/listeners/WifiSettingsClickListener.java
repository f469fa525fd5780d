/*
 * Closes the splash activity's no-internet dialog and opens the system Wi-Fi settings, showing a
 * toast if no activity can handle that intent.
 */
package app.ui.listeners;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.allanex.newvideodownloader.Activity.SplashScreenActivity;

// Listener that opens the Wi-Fi settings
public class WifiSettingsClickListener implements View.OnClickListener {
    public final SplashScreenActivity activity;

    public WifiSettingsClickListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the launch, so it stays closed even when the settings
        // screen fails to open.
        activity.noInternetDialog.dismiss();
        Context context = this.activity;
        try {
            context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "It cannot open settings!", Toast.LENGTH_LONG).show();
        }
    }
}
