/*
 * Handles the result of the folder picker started by StoragePermissionDialogListener. On RESULT_OK
 * it stores the chosen tree URI in WhatsappActivity.selectedUri and takes a persistable read grant
 * on it. It saves the URI string in preferences, then builds the activity's views. Any other
 * result code leaves the URI, the preferences and the views untouched.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.allanex.newvideodownloader.Activity.WhatsappActivity;

import java.util.Objects;

public final class StorageAccessResultListener implements ActivityResultCallback<ActivityResult> {

    public final WhatsappActivity activity;

    @Override
    public final void onActivityResult(ActivityResult result) {
        WhatsappActivity activity = this.activity;
        Objects.requireNonNull(activity);
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent intent = result.getData();
            // If RESULT_OK arrives without an Intent, requireNonNull throws after selectedUri has
            // already been cleared.
            WhatsappActivity.selectedUri = null;
            Objects.requireNonNull(intent);
            WhatsappActivity.selectedUri = intent.getData();
            // The persisted read grant is what the permission dialog later finds in
            // getPersistedUriPermissions, which lets it skip the picker next time.
            activity.getContentResolver().takePersistableUriPermission(WhatsappActivity.selectedUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // This is the same store, named after the package, and the same "path" key that
            // StoragePermissionDialogListener reads.
            SharedPreferences sharedPref = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("path", WhatsappActivity.selectedUri.toString());
            editor.apply();
            activity.setupViews();
        }

    }


    public StorageAccessResultListener(WhatsappActivity activity) {
        super();
        this.activity = activity;
    }
}
