// Stand-in for the download library's cancel listener slot (no registry serves that library). The
// project's handling of a cancel is DownloadStopRunnable, which reads the service's StopCallback set in
// this slot.
package app.callback;

public interface StopListener {
}
