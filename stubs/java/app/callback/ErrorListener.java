// Stand-in for the download library's download listener slot (that Downloader_service, DownloadTask and
// DownloadCompleteRunnable use). The project holds its handling itself: DownloadCompleteRunnable
// (success) and DownloadTask.onError (failure), which the library posts to the main thread and which read
// the service's DownloadCallback set in this slot.
package app.callback;

public interface ErrorListener {
}
