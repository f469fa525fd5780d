/*
 * Finishes a download. It finds the task's row in the service's index-aligned static lists by
 * downloadId, makes the saved file known to the media scanner and MediaStore, tells the download
 * screen, dismisses the confirm dialog, shows a toast and removes the row from all seven lists. It
 * then decrements the running-download count, refreshes the foreground notification and stops the
 * service when the count reaches zero. The task's listeners are cleared at the end whether or not
 * any of this ran.
 */
package app.download;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.allanex.newvideodownloader.Activity.DownloadActivity;
import com.allanex.newvideodownloader.DownloadService.Downloader_service;
import com.allanex.newvideodownloader.MyApp;

import app.browser.media.DownloadProgressAdapter;
import app.callback.ErrorListener;
import app.media.DownloadConfig;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import app.ui.ProgressFragment;

import java.io.File;

public class DownloadCompleteRunnable implements Runnable {

    public final DownloadTask task;

    public DownloadCompleteRunnable(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Completion bookkeeping runs only while errorListener is set, and the listener must be
        // the service's DownloadCallback. clearListeners nulls it, so a second run for the same
        // task does nothing but clear again.
        ErrorListener listener = task.errorListener;
        if (listener != null) {
            Downloader_service.DownloadCallback callback = (Downloader_service.DownloadCallback) listener;
            for (int i = 0; i < Downloader_service.downloadIds.size(); i++) {
                if (Downloader_service.downloadIds.get(i).intValue() == callback.task.downloadId) {
                    String fileName = Downloader_service.downloadNames.get(i);
                    // The path is the configured download path plus the stored name, and the scan
                    // is requested before the existence check below.
                    File file = new File(DownloadConfig.getDownloadPath(MyApp.appContext) + "/" + Downloader_service.downloadNames.get(i));
                    MediaScannerConnection.scanFile(MyApp.appContext, new String[]{file.getPath()}, null, null);
                    // A MediaStore row is added only for a file that exists. Newer Android refuses
                    // a row given by _data ("Mutation of _data is not allowed"); the scan above
                    // indexes the file there.
                    if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put("_data", file.getPath());
                        try {
                            MyApp.appContext.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                    if (DownloadActivity.finishedHandler != null) {
                        Message message = new Message();
                        // The handler receives a bare message with what set to 2 and no payload.
                        message.what = 2;
                        DownloadActivity.finishedHandler.sendMessage(message);
                    }
                    AlertDialog dialog = DownloadProgressAdapter.confirmDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Toast.makeText(callback.service.getBaseContext(), " Download Complete.", Toast.LENGTH_SHORT).show();
                    // The seven lists are parallel by index, so the same index is removed from
                    // each; removing from only some would misalign every later row.
                    Downloader_service.downloadKeys.remove(i);
                    Downloader_service.downloadIds.remove(i);
                    Downloader_service.downloadNames.remove(i);
                    Downloader_service.statusTexts.remove(i);
                    Downloader_service.progressValues.remove(i);
                    Downloader_service.fileSizeTexts.remove(i);
                    Downloader_service.downloadDoneFlags.remove(i);
                    BaseAdapter adapter = ProgressFragment.sharedAdapter;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            // Decremented once per run, even when no row matched the id.
            Downloader_service.downloadingCount--;
            Downloader_service downloaderService = callback.service;
            NotificationManagerCompat notificationHelper = downloaderService.notificationHelper;
            NotificationCompat.Builder builder = downloaderService.getNotificationBuilder();
            builder.setContentText(Downloader_service.downloadingCount + " file(s) downloading...");
            // Reusing notification id 1 replaces the service's existing notification text instead
            // of posting another.
            notificationHelper.notify(1, builder.build());
            if (Downloader_service.downloadingCount == 0) {
                // At zero, the adapter broadcast with CODE 2 goes out before the service stops
                // itself.
                callback.service.sendBroadcast(new Intent("downloadServcAdapter_").putExtra("CODE", 2));
                callback.service.stopSelf();
            }
        }

        DownloadTask.clearListeners(task);
    }
}
