/*
 * Holds one download's URL, file name, save path, timeouts, progress counters and listener hooks,
 * built from a DownloadRequest. Cancel and error handling are queued on the stopExecutor of the
 * shared ExecutorManager's holder, which must be a DefaultExecutorHolder, rather than run on the
 * caller's thread. A state of 5 turns both into no-ops. Error handling updates the service's
 * static per-download lists, its running count and its notification, and the queued error work
 * always ends in clearListeners.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.allanex.newvideodownloader.DownloadService.Downloader_service;

import app.callback.DownloadError;
import app.callback.ErrorListener;
import app.callback.ProgressListener;
import app.callback.StopListener;
import app.config.TimeoutConfig;
import app.media.DownloadConfig;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import app.ui.ProgressFragment;
import executor.DefaultExecutorHolder;
import executor.ExecutorManager;
import queue.DownloadTaskRegistry;
import util.ViewUtils;

import java.io.File;
import java.util.concurrent.Future;

public class DownloadTask {
    public String url;
    public String fileName;
    public String savePath;
    public String errorMessage;
    public int status;

    public int priority;
    public int connectTimeout;
    public int readTimeout;
    public int state;
    public long downloadedBytes;
    public long totalBytes;

    public ProgressListener progressListener;

    public Future future;
    public ErrorListener errorListener;
    public StopListener stopListener;
    public int downloadId;

    public DownloadTask(DownloadRequest request) {
        this.url = request.url;
        this.fileName = request.fileName;
        this.savePath = request.savePath;
        this.priority = 2;

        TimeoutConfig timeoutConfig = TimeoutConfig.instance;

        // Lazily fall back to a default of 20 seconds for both timeouts.
        if (timeoutConfig.connectTimeout == 0) {
            synchronized (TimeoutConfig.class) {
                if (timeoutConfig.connectTimeout == 0) {
                    timeoutConfig.connectTimeout = 20_000;
                }
            }
        }
        this.connectTimeout = timeoutConfig.connectTimeout;

        if (timeoutConfig.readTimeout == 0) {
            synchronized (TimeoutConfig.class) {
                if (timeoutConfig.readTimeout == 0) {
                    timeoutConfig.readTimeout = 20_000;
                }
            }
        }
        this.readTimeout = timeoutConfig.readTimeout;

        this.errorMessage = null;
    }

    // ---------------- CANCEL ----------------

    public void onCancelled() {
        // State 5 makes cancellation a no-op; otherwise a DownloadCancelRunnable is queued, which
        // changes nothing when run.
        if (state == 5) return;

        DefaultExecutorHolder holder =
                (DefaultExecutorHolder) ExecutorManager.getInstance().executorHolder;

        holder.stopExecutor.execute(new DownloadCancelRunnable(this));
    }

    // ---------------- ERROR ----------------

    public void onError(DownloadError error) {
        // The same state 5 also suppresses error handling.
        if (state == 5)
            return;

        ExecutorManager manager = ExecutorManager.getInstance();
        DefaultExecutorHolder holder = (DefaultExecutorHolder) manager.executorHolder;

        holder.stopExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ErrorListener listener = DownloadTask.this.errorListener;
                if (listener != null) {
                    Downloader_service.DownloadCallback callback = (Downloader_service.DownloadCallback) listener;
                    // The device's current connectivity decides the path. With an active
                    // connection the row is discarded; without one the user is told to check the
                    // network and the row is kept.
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) callback.service.getApplication()
                            .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                    int i = 0;
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        for (; i < Downloader_service.downloadIds.size(); i++) {
                            if (Downloader_service.downloadIds.get(i).intValue() == callback.task.downloadId) {
                                Toast.makeText(callback.service.getApplication(), "Something went wrong ! try again", Toast.LENGTH_LONG)
                                        .show();
                                // Remove the partially downloaded temp file.
                                new File(ViewUtils.buildFilePath(new StringBuilder()
                                        .append(DownloadConfig.getDownloadDirectory(callback.service))
                                        .append("/"), Downloader_service.downloadNames.get(i), ".temp"))
                                        .delete();
                                // The same index is removed from all seven parallel lists so they
                                // stay aligned.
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
                                // downloadingCount drives the notification text and stops the
                                // service when it reaches zero.
                                Downloader_service.downloadingCount--;
                                Downloader_service downloaderService = callback.service;
                                NotificationManagerCompat notificationHelper = downloaderService.notificationHelper;
                                NotificationCompat.Builder builder = downloaderService.getNotificationBuilder();
                                builder.setContentText(Downloader_service.downloadingCount + " file(s) downloading...");
                                notificationHelper.notify(1, builder.build());
                                if (Downloader_service.downloadingCount == 0) {
                                    callback.service.sendBroadcast(new Intent("downloadServcAdapter_").putExtra("CODE", 2));
                                    callback.service.stopSelf();
                                }
                            }
                        }
                    } else {
                        // Without a network, the count and notification drop, but the row and its
                        // temp file stay, and the service is not stopped even when the count
                        // reaches zero.
                        for (; i < Downloader_service.downloadIds.size(); i++) {
                            if (Downloader_service.downloadIds.get(i).intValue() == callback.task.downloadId) {
                                Toast.makeText(callback.service.getApplication(), "check network", Toast.LENGTH_LONG).show();
                                Downloader_service.downloadingCount--;
                                Downloader_service downloaderService = callback.service;
                                NotificationManagerCompat notificationHelper = downloaderService.notificationHelper;
                                NotificationCompat.Builder builder = downloaderService.getNotificationBuilder();
                                builder.setContentText(Downloader_service.downloadingCount + " file(s) downloading...");
                                notificationHelper.notify(1, builder.build());
                                BaseAdapter adapter = ProgressFragment.sharedAdapter;
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
                // Runs on both paths, and even when errorListener was null.
                clearListeners(DownloadTask.this);
            }
        });
    }

    /**
     * Nulls all three listeners, which makes any later complete, error or stop runnable for this
     * task skip its service bookkeeping, then removes the registry entry keyed by downloadId.
     */
    public static void clearListeners(DownloadTask task) {
        task.progressListener = null;
        task.errorListener = null;
        task.stopListener = null;
        DownloadTaskRegistry.getInstance()
                .tasks
                .remove(Integer.valueOf(task.downloadId));
    }
}
