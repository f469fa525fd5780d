// Stand-in for the download library's entry points (that Downloader_service and DownloadProgressAdapter
// call): state, pause and resume of a download by id, and the temp file a download is written to.
package core;

import app.download.DownloadRunnable;
import app.download.DownloadTask;
import executor.ExecutorManager;
import queue.DownloadTaskRegistry;

public class CryptoUtils {

    /** The task's state (1 queued .. 6 failed), or 7 (unknown) when no task has that id. */
    public static int getDownloadStatus(int downloadId) {
        DownloadTask task = DownloadTaskRegistry.getInstance().tasks.get(downloadId);
        return task == null ? 7 : task.state;
    }

    /** A queued or running download stops after its current read and keeps its temp file. */
    public static void pauseDownload(int downloadId) {
        DownloadTask task = DownloadTaskRegistry.getInstance().tasks.get(downloadId);
        if (task != null && (task.state == 1 || task.state == 2)) {
            task.state = 3;
        }
    }

    /** A paused download starts again from the end of its temp file. */
    public static void resumeDownload(int downloadId) {
        DownloadTask task = DownloadTaskRegistry.getInstance().tasks.get(downloadId);
        if (task != null && task.state == 3) {
            task.state = 1;
            task.future = ExecutorManager.getInstance().executorHolder.downloadExecutor.submit(new DownloadRunnable(task));
        }
    }

    public static String getFilePath(String fileName, String dirPath) {
        return dirPath + "/" + fileName + ".temp";
    }
}
