/*
 * Runs each requested download in a foreground service and keeps a static, index-aligned table of
 * rows that a list screen can read. onStartCommand turns the intent's "key" extra and optional
 * "videoName" into a DownloadTask. It derives the task's int id from an MD5 hash, registers the
 * task in DownloadTaskRegistry and submits a DownloadRunnable, then appends the task's row. The
 * progress listener rewrites that row and broadcasts CODE 1. Notification id 1 serves as both the
 * foreground notification and the running count.
 */
package com.allanex.newvideodownloader.DownloadService;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.allanex.newvideodownloader.Activity.DownloadActivity;
import com.allanex.newvideodownloader.R;

import text.StatusFormatter;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

import app.callback.ErrorListener;
import app.callback.ProgressListener;
import app.callback.StopListener;
import app.config.DefaultHttpClient;
import app.config.TimeoutConfig;
import app.download.DownloadRequest;
import app.download.DownloadRunnable;
import app.download.DownloadTask;
import app.media.DownloadConfig;

import core.CryptoUtils;

import executor.DefaultExecutorHolder;
import executor.ExecutorManager;

import queue.DownloadTaskRegistry;

public class Downloader_service extends Service {


    /**
     * The static lists are parallel: entry i of each describes the same download, found through
     * its id in downloadIds, so every start must append to all of them in the same call.
     */
    public static ArrayList<Boolean> downloadDoneFlags = new ArrayList<>();
    public static ArrayList<Integer> downloadIds = new ArrayList<>();
    public static ArrayList<String> downloadNames = new ArrayList<>();
    public static ArrayList<Integer> progressValues = new ArrayList<>();
    public static ArrayList<String> fileSizeTexts = new ArrayList<>();
    public static ArrayList<String> statusTexts = new ArrayList<>();
    public static ArrayList<String> downloadKeys = new ArrayList<>();
    public static int pendingCount=0;
    public static int downloadingCount=0;
    public DecimalFormat twoDecimalFormat =new DecimalFormat("0.00");
    public DecimalFormat oneDecimalFormat =new DecimalFormat("0.0");
    public String downloadKey;
    public String downloadDir;
    public String videoName;
    public NotificationManagerCompat notificationHelper;
    public NotificationCompat.Builder notificationBuilder;

    /**
     * The download listener of one task. Its work is done by DownloadCompleteRunnable and
     * DownloadTask.onError, which the download library posts to the main thread.
     */
    public static class DownloadCallback implements ErrorListener {
        public final DownloadTask task;
        public final Downloader_service service;

        public DownloadCallback(DownloadTask task, Downloader_service service) {
            this.task = task;
            this.service = service;
        }
    }

    /** The cancel listener of one task; DownloadStopRunnable does its work. */
    public static class StopCallback implements StopListener {
        public final Downloader_service service;

        public StopCallback(Downloader_service service) {
            this.service = service;
        }
    }


    /**
     * Each service instance writes the shared TimeoutConfig singleton here, so these values apply
     * to every download the library starts.
     */
    public Downloader_service() {
        // Configure the shared downloader components and start the request queue
        TimeoutConfig config = TimeoutConfig.instance;
        config.readTimeout = 20000;
        config.connectTimeout = 20000;
        config.userAgent = "PRDownloader";
        config.httpClient = new DefaultHttpClient();
        DownloadTaskRegistry.getInstance();
    }

    @Override
    public IBinder onBind(Intent intent) {

        // Binding is not supported; the service is driven only through start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a sticky restart, does nothing and returns
        // START_STICKY_COMPATIBILITY.
        if (intent != null) {
            notificationBuilder = getNotificationBuilder();
            // Foreground starts before the key check, so an intent without "key" posts the
            // notification briefly and then removes it with stopForeground(true).
            startForeground(1, notificationBuilder.build());
            if (intent.hasExtra("key")) {
                downloadKey = intent.getStringExtra("key");
            } else {
                stopForeground(true);
                stopSelf();
                return START_NOT_STICKY;
            }

            notificationHelper = NotificationManagerCompat.from(this);
            downloadDir = DownloadConfig.getDownloadDirectory(this);
            videoName = intent.getStringExtra("videoName");
            if (videoName == null) {
                // Without a name the file becomes video_ plus the current epoch milliseconds plus
                // .mp4.
                videoName = "video_" + Calendar.getInstance().getTimeInMillis() + ".mp4";
            }


            // These two rows are appended before the request exists and the other lists after
            // submission; all happen in this one call, so the index stays shared.
            progressValues.add(0);
            statusTexts.add("Queued..");


            DownloadRequest downloadRequest = new DownloadRequest(downloadKey, downloadDir, videoName);
            DownloadTask request = new DownloadTask(downloadRequest);

            // A one-element array lets the anonymous listener read the start time, since captured
            // locals must be effectively final.
            long[] downloadTimeInMillis = {Calendar.getInstance().getTimeInMillis()};
            request.progressListener = new ProgressListener() {
                long startBytes = -1;

                @Override
                public void onProgress(long downloadedBytes, long totalBytes) {
                    // Shows "done MB / total MB  speed" and the percentage in this download's row,
                    // then asks the progress list to refresh (CODE 1).
                    int i = downloadIds.indexOf(request.downloadId);
                    // Reports for an id not in downloadIds are dropped; ids are appended only
                    // after the task has been submitted.
                    if (i < 0) {
                        return;
                    }
                    if (startBytes < 0) {
                        startBytes = downloadedBytes;
                    }
                    // Elapsed time is truncated to whole seconds and never below 1, which avoids
                    // division by zero. Example: baseline 1 MB, now 5 MB of 10 MB after 8 s gives
                    // 4096 KB / 8 = 512.0 KB/s, the text "5.00 MB / 10.00 MB  512.0 KB/s" and
                    // 5242880 * 100 / 10485760 = 50 percent; an unknown total (0 or less) shows
                    // "?" and 0.
                    long seconds = Math.max(1, (Calendar.getInstance().getTimeInMillis() - downloadTimeInMillis[0]) / 1000);
                    double speed = (downloadedBytes - startBytes) / 1024.0 / seconds;
                    String total = totalBytes > 0 ? twoDecimalFormat.format(totalBytes / 1048576.0) + " MB" : "?";
                    statusTexts.set(i, twoDecimalFormat.format(downloadedBytes / 1048576.0) + " MB / " + total
                            + "  " + oneDecimalFormat.format(speed) + " KB/s");
                    progressValues.set(i, totalBytes > 0 ? (int) (downloadedBytes * 100 / totalBytes) : 0);
                    sendBroadcast(new Intent("downloadServcAdapter_").setPackage(getPackageName()).putExtra("CODE", 1));
                }
            };
            request.stopListener = new StopCallback(this);
            request.errorListener = new DownloadCallback(request, this);

            // The download id is derived from the MD5 of url, directory and file name
            String separator = File.separator;
            // The same url, directory and name always give the same id, so a repeated request
            // lands under the same key in queue.tasks.
            String idSource = request.url + separator + request.savePath + separator + request.fileName;
            byte[] hash;
            try {
                hash = MessageDigest.getInstance("MD5").digest(idSource.getBytes("UTF-8"));
            } catch (NoSuchAlgorithmException e) {
                // MD5 and UTF-8 are required on every Java platform, so these checked exceptions
                // are only rethrown unchecked.
                throw new RuntimeException("NoSuchAlgorithmException", e);
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException("UnsupportedEncodingException", e);
            }
            // Each byte is masked to 0..255 and zero-padded to two hex digits, e.g. 0x0a becomes
            // "0a", giving a 32-character string whose String.hashCode becomes the id.
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (int index = 0; index < hash.length; index++) {
                int value = hash[index] & 0xff;
                if (value < 16) {
                    hex.append("0");
                }
                hex.append(Integer.toHexString(value));
            }
            request.downloadId = hex.toString().hashCode();

            // Register the request in the queue and hand it to the download executor
            DownloadTaskRegistry queue = DownloadTaskRegistry.getInstance();
            queue.tasks.put(request.downloadId, request);
            request.state = 1;
            // status takes the next value of the queue's shared sequence counter; future keeps the
            // executor's handle for the task.
            request.status = queue.seq.incrementAndGet();
            request.future = ((DefaultExecutorHolder) ExecutorManager.getInstance().executorHolder).downloadExecutor.submit(new DownloadRunnable(request));


            downloadKeys.add(downloadKey);
            downloadIds.add(request.downloadId);
            downloadNames.add(request.fileName);
            fileSizeTexts.add(StatusFormatter.formatStatus(CryptoUtils.getDownloadStatus(request.downloadId)));
            downloadDoneFlags.add(false);
            downloadingCount++;
            NotificationCompat.Builder builder = getNotificationBuilder();
            // This reuses notification id 1 from startForeground, replacing its text, e.g. "2
            // file(s) downloading..." after two starts.
            builder.setContentText(downloadingCount + " file(s) downloading...");
            notificationHelper.notify(1, builder.build());

            return super.onStartCommand(intent, flags, startId);
        }
        return START_STICKY_COMPATIBILITY;
    }



    public NotificationCompat.Builder getNotificationBuilder(){

        PendingIntent pendingIntent;


        Intent intent = new Intent(Downloader_service.this, DownloadActivity.class);
        // FLAG_IMMUTABLE exists only from API 23. Request code 0 and the same intent make every
        // builder share one PendingIntent, updated in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(this, 0,  intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent =  PendingIntent.getActivity(this, 0,  intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }


        // Each call returns a fresh builder on channel "downloadServiceID", so callers set their
        // own text before notifying.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "downloadServiceID");
        builder.setSmallIcon(R.drawable.ic_file_download_black_24dp);
        builder.setContentTitle("Downloader");
        builder.setContentText("Downloading..");
        // alert only once for this notification
        builder.setOnlyAlertOnce(true);
        builder.setContentIntent(pendingIntent);
        return builder;
    }
    @Override
    public void onDestroy() {
        // stopForeground(false) drops foreground state but leaves the last notification posted.
        stopForeground(false);
        super.onDestroy();
    }

}
