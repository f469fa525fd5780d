// Stand-in for the download library's status names (that DownloadProgressAdapter and Downloader_service
// call): the state numbers a DownloadTask carries, as the names the progress list compares against.
package text;

public class StatusFormatter {

    public static String formatStatus(int state) {
        switch (state) {
            case 1:
                return "QUEUED";
            case 2:
                return "RUNNING";
            case 3:
                return "PAUSED";
            case 4:
                return "COMPLETED";
            case 5:
                return "CANCELLED";
            case 6:
                return "FAILED";
            default:
                return "UNKNOWN";
        }
    }
}
