/*
 * Handles a stopped download for the service. Unlike completion and error handling, it leaves the
 * per-download lists and the task's listeners as they are.
 */
package app.download;

import android.content.Intent;

import com.allanex.newvideodownloader.DownloadService.Downloader_service;

import app.callback.StopListener;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * Decrements downloadingCount, refreshes the notification text and stops the service once no
 * downloads remain.
 */
public class DownloadStopRunnable implements Runnable {

    public final DownloadTask task;

    public DownloadStopRunnable(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Nothing happens without a stopListener, which must be the service's StopCallback, so the
        // count drops only for tasks that were given one.
        StopListener listener = task.stopListener;
        if (listener != null) {
            Downloader_service.StopCallback callback = (Downloader_service.StopCallback) listener;
            Downloader_service.downloadingCount--;
            Downloader_service downloaderService = callback.service;
            NotificationManagerCompat notificationHelper = downloaderService.notificationHelper;
            NotificationCompat.Builder builder = downloaderService.getNotificationBuilder();
            builder.setContentText(Downloader_service.downloadingCount + " file(s) downloading...");
            // Reusing notification id 1 overwrites the same notification.
            notificationHelper.notify(1, builder.build());
            if (Downloader_service.downloadingCount == 0) {
                callback.service.sendBroadcast(new Intent("downloadServcAdapter_").putExtra("CODE", 2));
                callback.service.stopSelf();
            }
        }
    }
}
