// Stand-in for the download library's worker (that Downloader_service starts): runs one DownloadTask on
// the download executor. It GETs task.url over HTTP into <savePath>/<fileName>.temp, resuming with a
// Range header when a partial temp file exists, reports progress on the main thread, stops when the task
// leaves the RUNNING state (pause = 3, cancel = 5), and on success renames the temp file and posts
// DownloadCompleteRunnable; failures go to DownloadTask.onError.
package app.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.Executor;

import app.callback.DownloadError;
import app.callback.ProgressListener;
import app.config.TimeoutConfig;
import core.CryptoUtils;
import executor.DefaultExecutorHolder;
import executor.ExecutorManager;

public class DownloadRunnable implements Runnable {
    /** Least time between two progress reports, in milliseconds. */
    public static final long PROGRESS_INTERVAL = 200;

    public final DownloadTask task;

    public DownloadRunnable(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // One worker at a time per task: a resume waits here until the paused worker has let go
        // of the temp file.
        synchronized (task) {
            if (task.state != 1) {
                // paused or cancelled before this worker started
                return;
            }
            task.state = 2;
            download();
        }
    }

    private void download() {
        Executor main = ((DefaultExecutorHolder) ExecutorManager.getInstance().executorHolder).stopExecutor;
        File temp = new File(CryptoUtils.getFilePath(task.fileName, task.savePath));
        HttpURLConnection connection = null;
        try {
            new File(task.savePath).mkdirs();
            long from = temp.exists() ? temp.length() : 0;
            connection = TimeoutConfig.instance.httpClient.connect(task, from);
            int code = connection.getResponseCode();
            if (code == 416 && from > 0) {
                // paused after the last byte: the temp file is already whole
                task.downloadedBytes = from;
                task.totalBytes = from;
                finish(main, temp);
                return;
            }
            if (code >= 400) {
                fail(new DownloadError(code, "HTTP " + code + " " + connection.getResponseMessage()));
                return;
            }
            boolean append = from > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                // the server sent the whole file: start over
                from = 0;
            }
            long length = connection.getContentLengthLong();
            task.downloadedBytes = from;
            task.totalBytes = length < 0 ? -1 : from + length;
            long lastReport = 0;
            try (InputStream in = connection.getInputStream();
                 FileOutputStream out = new FileOutputStream(temp, append)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (task.state != 2) {
                        stopped();
                        return;
                    }
                    out.write(buffer, 0, n);
                    task.downloadedBytes += n;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL) {
                        lastReport = now;
                        postProgress(main, task.downloadedBytes, task.totalBytes);
                    }
                }
            }
            if (task.state != 2) {
                stopped();
                return;
            }
            if (task.totalBytes < 0) {
                task.totalBytes = task.downloadedBytes;
            }
            finish(main, temp);
        } catch (IOException | RuntimeException e) {
            if (task.state != 2) {
                // the connection was cut by a pause or a cancel
                stopped();
                return;
            }
            fail(new DownloadError(0, String.valueOf(e)));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Renames the temp file to the file's name and hands the task to DownloadCompleteRunnable. */
    private void finish(Executor main, File temp) throws IOException {
        File target = new File(task.savePath, task.fileName);
        if (target.exists()) {
            target.delete();
        }
        if (!temp.renameTo(target)) {
            throw new IOException("cannot rename " + temp + " to " + target);
        }
        postProgress(main, task.downloadedBytes, task.totalBytes);
        task.state = 4;
        main.execute(new Runnable() {
            @Override
            public void run() {
                // A remove confirmed after the last byte already ran DownloadStopRunnable for
                // this task (the guard DownloadTask.onError has too).
                if (task.state != 5) {
                    new DownloadCompleteRunnable(task).run();
                }
            }
        });
    }

    private void fail(DownloadError error) {
        task.state = 6;
        task.onError(error);
    }

    /** The task left RUNNING while this worker ran: a pause reports its event, a cancel reports nothing here. */
    private void stopped() {
        if (task.state == 3) {
            task.onCancelled();
        }
    }

    private void postProgress(Executor main, final long downloaded, final long total) {
        main.execute(new Runnable() {
            @Override
            public void run() {
                ProgressListener listener = task.progressListener;
                if (listener != null) {
                    listener.onProgress(downloaded, total);
                }
            }
        });
    }
}
