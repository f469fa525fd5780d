// Stand-in for the download library's progress callback (no registry serves that library). Called on
// the main thread with the bytes written so far and the total (-1 when the server sent no length).
package app.callback;

public interface ProgressListener {
    void onProgress(long downloadedBytes, long totalBytes);
}
