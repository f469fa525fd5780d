// Stand-in for the download library's core holder (that Downloader_service, DownloadTask and
// DownloadProgressAdapter call): gives the one set of executors the downloads use.
package executor;

public class ExecutorManager {
    private static ExecutorManager instance;

    public final DefaultExecutorHolder executorHolder = new DefaultExecutorHolder();

    public static synchronized ExecutorManager getInstance() {
        if (instance == null) {
            instance = new ExecutorManager();
        }
        return instance;
    }
}
