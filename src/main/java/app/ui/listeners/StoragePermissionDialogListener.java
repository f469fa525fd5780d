/*
 * Positive button handler for WhatsappActivity's storage dialog. It makes sure the app can read
 * the statuses location, then calls setupViews. On API 30 and later it uses a saved folder URI if
 * its persisted read grant still exists, and otherwise opens the document-tree picker, whose
 * result StorageAccessResultListener handles. On older versions it checks WRITE_EXTERNAL_STORAGE
 * and requests it if missing.
 */
package app.ui.listeners;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.allanex.newvideodownloader.Activity.WhatsappActivity;

import java.util.List;
import java.util.Objects;

public final class StoragePermissionDialogListener implements DialogInterface.OnClickListener {
    public final WhatsappActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        WhatsappActivity activity = this.activity;
        Objects.requireNonNull(activity);
        // Greater than Q means API 30 and above, where this branch relies on a persisted tree URI
        // grant and not on the storage permission.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            SharedPreferences sharedPref = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
            // Defaults to an empty string when no folder has been saved. That string never matches
            // a grant, so granted stays false.
            String path = sharedPref.getString("path", "");

            // The comparison is an exact string match, so a grant on a parent or child folder of
            // the saved one does not count.
            Boolean granted = false;
            List<UriPermission> persistedUriPermissions = activity.getContentResolver().getPersistedUriPermissions();
            // Looks for a persisted read grant on exactly the saved folder URI.
            for (int i = 0; i < persistedUriPermissions.size(); i++) {
                UriPermission persisted = persistedUriPermissions.get(i);
                if (persisted.getUri().toString().equals(path) && persisted.isReadPermission()) {
                    granted = true;
                    break;
                }
            }

            // The picker opens when no path was saved or its grant is gone. Only a saved path
            // whose grant still exists skips the picker and reuses that path.
            if (!granted || (path.length() == 0)) {
                // Set before the picker opens, pointing at the statuses document under the
                // external storage documents provider. If the pick succeeds,
                // StorageAccessResultListener overwrites it with the chosen tree.
                WhatsappActivity.selectedUri = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", activity.statusesPath);
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                // EXTRA_INITIAL_URI only suggests where the picker starts. The user can still
                // choose another folder.
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", activity.statusesPath));
                activity.intentLauncher.launch(intent);
            } else {
                // Reads "path" a second time. It returns the same value that matched the grant
                // above.
                WhatsappActivity.selectedUri = Uri.parse(sharedPref.getString("path", ""));
                activity.setupViews();
            }


        } else {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                activity.setupViews();
            } else {
                // The grant or refusal arrives in the activity's onRequestPermissionsResult under
                // request code 45. setupViews is not called here in that case.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 45);
            }
        }
    }

    public StoragePermissionDialogListener(WhatsappActivity activity) {
        super();
        this.activity = activity;
    }
}
