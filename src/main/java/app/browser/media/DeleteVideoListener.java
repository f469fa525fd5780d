/*
 * Runs when the user confirms deleting a completed download. On Android 11 (Build.VERSION_CODES.R)
 * and later, it looks up the file's MediaStore video id by its _data path. It then asks the
 * system, through a delete request, for the user's consent, and here the list is only refreshed.
 * On older versions it deletes the file directly, removes the entry at the stored position from
 * the adapter's list and notifies the view.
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

import app.media.DownloadConfig;

import java.io.File;
import java.util.ArrayList;

/**
 * Listener for delete video confirmation
 */
public class DeleteVideoListener implements View.OnClickListener {
    public final CompletedDownloadsAdapter adapter;
    public final Dialog dialog;
    public final DownloadFileData fileData;
    public final int position;

    public DeleteVideoListener(
            CompletedDownloadsAdapter adapter,
            Dialog dialog,
            DownloadFileData fileData,
            int position) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.fileData = fileData;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The confirmation dialog closes before any deletion work or toast.
        dialog.dismiss();
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.R) {
            ArrayList<Uri> uris = new ArrayList<>();
            String[] projection = {"_id"};
            String[] selectionArgs = {fileData.getUrlString()};
            Cursor cursor = null;
            try {
                cursor = DownloadActivity.instance.getContentResolver()
                        .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, "_data= ?", selectionArgs, null);
                int columnIndex = cursor.getColumnIndex("_id");
                cursor.moveToFirst();
                // No matching row means the path is not indexed as an external video, and only a
                // failure toast is shown.
                if (cursor.moveToFirst()) {
                    String id = String.valueOf(cursor.getInt(columnIndex));
                    // The numeric id becomes the last path segment of the external video content
                    // URI, e.g. id 42 is appended as "42".
                    uris.add(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id));
                    DownloadActivity activity = DownloadActivity.instance;
                    if (sdkInt >= Build.VERSION_CODES.R) {
                        // the user has to confirm the removal from the media store
                        PendingIntent deleteRequest = MediaStore.createDeleteRequest(activity.getContentResolver(), uris);
                        try {
                            IntentSender intentSender = deleteRequest.getIntentSender();
                            // The user's answer is delivered to DownloadActivity's result callback
                            // with request code 3; this listener does not wait for it.
                            activity.startIntentSenderForResult(intentSender, 3, null, 0, 0, 0);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                            Toast.makeText(DownloadActivity.instance, "Can not delete video", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Only refreshes the list; the entry stays in adapter.downloads here.
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(DownloadActivity.instance, "Can not delete video", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any exception, such as a null cursor returned by the query, ends in the same
                // failure toast; the cursor is still closed in finally.
                e.getMessage();
                e.printStackTrace();
                Toast.makeText(DownloadActivity.instance, "Can not delete video", Toast.LENGTH_SHORT).show();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            // Legacy deletion
            File file = new File(fileData.getUrlString());
            // Deletes through DownloadConfig, then drops the entry at the position captured when
            // the row was bound.
            DownloadConfig.deleteRecursively(file, adapter.activity);
            adapter.downloads.remove(position);
            adapter.notifyItemRemoved(position);
            adapter.notifyDataSetChanged();
            Toast.makeText(adapter.activity, "Delete successfully", Toast.LENGTH_SHORT).show();
        }
    }
}
