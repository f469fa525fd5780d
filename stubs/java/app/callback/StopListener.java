// Stand-in for the download library's cancel listener slot (that Downloader_service, DownloadTask and
// DownloadStopRunnable use). The project's handling of a cancel is DownloadStopRunnable, which reads the
// service's StopCallback set in this slot.
package app.callback;

public interface StopListener {
}
