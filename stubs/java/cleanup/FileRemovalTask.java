// Stand-in for the download library's clean-up job (that DownloadProgressAdapter starts): deletes a
// cancelled download's temp file, off the main thread.
package cleanup;

import java.io.File;

public class FileRemovalTask implements Runnable {
    public final String filePath;

    public FileRemovalTask(int downloadId, String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void run() {
        new File(filePath).delete();
    }
}
