// Stand-in for the download library's request queue (that Downloader_service, DownloadTask and
// DownloadProgressAdapter call): every DownloadTask the service starts, by download id, and the sequence
// counter that numbers them.
package queue;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.download.DownloadTask;

public class DownloadTaskRegistry {
    private static DownloadTaskRegistry instance;

    public final Map<Integer, DownloadTask> tasks = new ConcurrentHashMap<>();
    public final AtomicInteger seq = new AtomicInteger();

    public static synchronized DownloadTaskRegistry getInstance() {
        if (instance == null) {
            instance = new DownloadTaskRegistry();
        }
        return instance;
    }
}
