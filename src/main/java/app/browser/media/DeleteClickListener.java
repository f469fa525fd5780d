/*
 * Handles the Yes button of the delete dialog for an ImageAdapter item. It first closes the
 * dialog, then branches on the Android version. On Android 11 and later it looks up the image's
 * MediaStore row by file path and asks the system, through a delete request started from
 * DownloadActivity, to remove it. On older versions it deletes the file directly, drops the item
 * from the adapter's list and shows a toast. The adapter, dialog, item and position are fixed when
 * the listener is made at menu time.
 */
package app.browser.media;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.IntentSender;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.allanex.newvideodownloader.Activity.DownloadActivity;
import com.allanex.newvideodownloader.Model.DownloadFileData;

import java.io.File;
import java.util.ArrayList;

import app.media.DownloadConfig;

public class DeleteClickListener implements View.OnClickListener {
    public final ImageAdapter adapter;
    public final Dialog dialog;
    public final DownloadFileData data;
    public final int position;

    public DeleteClickListener(ImageAdapter adapter, Dialog dialog, DownloadFileData data, int position) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.data = data;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // The dialog is closed before any work, so it is gone even if the lookup below fails.
        dialog.dismiss();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On Android 11+ the file is removed through a MediaStore delete request
            ArrayList<Uri> uris = new ArrayList<>();
            Cursor cursor = null;

            try {
                // The stored path string is matched exactly against the DATA column; a path with
                // no row leaves the cursor empty and nothing is deleted.
                String selectionQuery = data.getUrlString();
                String[] projection = {MediaStore.Images.Media._ID};
                String selection =
                        MediaStore.Images.Media.DATA + "= ?";
                String[] selectionArgs = {selectionQuery};

                cursor =
                        DownloadActivity.instance.getContentResolver()
                                .query(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        projection,
                                        selection,
                                        selectionArgs,
                                        null /* sort order */);

                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);

                // Only the first matching row is used; with no match, no request is made and the
                // list is not refreshed.
                if (cursor.moveToFirst()) {
                    long id = cursor.getInt(columnIndex);
                    Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                    imageUri = Uri.withAppendedPath(imageUri, String.valueOf(id));
                    uris.add(imageUri);

                    PendingIntent pendingIntent = null;
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                        pendingIntent = MediaStore.createDeleteRequest(DownloadActivity.instance.getContentResolver(),
                                uris);
                        try {
                            // The user confirms in a system dialog whose outcome arrives at
                            // DownloadActivity with request code 2; this branch does not remove
                            // the item from items.
                            DownloadActivity.instance.startIntentSenderForResult(pendingIntent.getIntentSender(),
                                    2, null, 0, 0, 0);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) cursor.close();
            }
        } else {
            DownloadConfig.deleteRecursively(new File(data.getUrlString()), adapter.context);
            adapter.items.remove(position);
            adapter.notifyItemRemoved(position);
            adapter.notifyDataSetChanged();
            Toast.makeText(adapter.context, "Delete successfully", Toast.LENGTH_SHORT).show();

        }

    }
}
