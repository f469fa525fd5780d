/*
 * Runnable queued by onCancelled on the stop executor; running it changes nothing.
 */
package app.download;

public class DownloadCancelRunnable implements Runnable {

    public final DownloadTask task;

    public DownloadCancelRunnable(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Intentionally does nothing.
    }
}
