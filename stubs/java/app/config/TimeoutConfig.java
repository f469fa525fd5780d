// Stand-in for the download library's shared settings (that Downloader_service and DownloadTask use):
// timeouts, user agent and HTTP client that every DownloadTask and DownloadRunnable use.
// Downloader_service fills them in its constructor.
package app.config;

public class TimeoutConfig {
    public static final TimeoutConfig instance = new TimeoutConfig();

    public int readTimeout;
    public int connectTimeout;
    public String userAgent;
    public DefaultHttpClient httpClient = new DefaultHttpClient();
}
