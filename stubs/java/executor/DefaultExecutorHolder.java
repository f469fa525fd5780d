// Stand-in for the download library's executor supplier (that Downloader_service, DownloadTask and
// DownloadProgressAdapter call): downloadExecutor runs the downloads, stopExecutor is the main thread
// (every callback and the project's complete/error/stop runnables run there), removalExecutor runs file
// clean-up in the background.
package executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class DefaultExecutorHolder {
    public final ExecutorService downloadExecutor =
            Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2 + 1, daemon("download"));
    public final Executor stopExecutor = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };
    public final ExecutorService removalExecutor = Executors.newSingleThreadExecutor(daemon("download-cleanup"));

    private static ThreadFactory daemon(final String name) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name);
                thread.setDaemon(true);
                return thread;
            }
        };
    }
}
