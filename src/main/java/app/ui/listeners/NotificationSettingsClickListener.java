/*
 * Handles the action button of a notification-permission dialog that either of two activities
 * owns. It closes that dialog, then asks for POST_NOTIFICATIONS again if a rationale should be
 * shown; otherwise it opens this app's notification settings screen.
 */
package app.ui.listeners;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.allanex.newvideodownloader.Activity.OpenwithActivity;
import com.allanex.newvideodownloader.Activity.StartActivity;

// Listener for setting up notification permission
public class NotificationSettingsClickListener implements View.OnClickListener {
    public final Activity activity;
    public final Dialog dialog;

    public NotificationSettingsClickListener(OpenwithActivity activity) {
        this.activity = activity;
        // The dialog is read from the activity when the listener is built, so that field must
        // already hold the dialog by then.
        this.dialog = activity.notificationPermissionDialog;
    }

    // StartActivity's notification dialog offers the same action.
    public NotificationSettingsClickListener(StartActivity activity) {
        this.activity = activity;
        this.dialog = activity.notificationDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS)) {
            // Request code 101 identifies this request in the activity's permission-result
            // callback.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 101);
        } else {
            // Open the app's notification settings screen
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The app_package and app_uid extras and EXTRA_APP_PACKAGE are all set to identify
            // this app to the settings screen.
            intent.putExtra("app_package", activity.getPackageName());
            intent.putExtra("app_uid", activity.getApplicationInfo().uid);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            activity.startActivity(intent);
        }
    }
}
