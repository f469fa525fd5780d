// Stand-in for the download library's error value (that DownloadTask reads): the HTTP response code (0
// for a connection or file error) and a message.
package app.callback;

public class DownloadError {
    public final int responseCode;
    public final String message;

    public DownloadError(int responseCode, String message) {
        this.responseCode = responseCode;
        this.message = message;
    }

    @Override
    public String toString() {
        return "DownloadError{" + responseCode + ", " + message + "}";
    }
}
