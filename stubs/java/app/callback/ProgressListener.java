// Stand-in for the download library's progress callback (that Downloader_service and DownloadTask use).
// Called on the main thread with the bytes written so far and the total (-1 when the server sent no
// length).
package app.callback;

public interface ProgressListener {
    void onProgress(long downloadedBytes, long totalBytes);
}
