/*
 * Button handler in SplashScreenActivity's no-internet dialog. It dismisses that dialog and opens
 * the system data-roaming settings screen.
 */
package app.ui.listeners;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.allanex.newvideodownloader.Activity.SplashScreenActivity;

import java.util.Objects;

public class RoamingSettingsClickListener implements View.OnClickListener {
    public final SplashScreenActivity activity;

    public RoamingSettingsClickListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.noInternetDialog.dismiss();
        Context context = activity;
        Objects.requireNonNull(context);
        // Some devices have no activity for ACTION_DATA_ROAMING_SETTINGS. startActivity then
        // throws ActivityNotFoundException, which is caught so the click shows a long toast
        // instead of crashing. The dialog is already dismissed in either case.
        try {
            Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "It cannot open settings!", Toast.LENGTH_LONG).show();
        }
    }
}
