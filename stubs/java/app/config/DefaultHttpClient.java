// Stand-in for the download library's HTTP client (that Downloader_service sets up): opens a GET on the
// task's address with its timeouts and, when part of the file is already there, a Range header.
package app.config;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import app.download.DownloadTask;

public class DefaultHttpClient {

    public HttpURLConnection connect(DownloadTask task, long fromByte) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(task.url).openConnection();
        connection.setConnectTimeout(task.connectTimeout);
        connection.setReadTimeout(task.readTimeout);
        connection.setInstanceFollowRedirects(true);
        if (fromByte > 0) {
            connection.setRequestProperty("Range", "bytes=" + fromByte + "-");
        }
        String userAgent = TimeoutConfig.instance.userAgent;
        if (userAgent != null) {
            connection.setRequestProperty("User-Agent", userAgent);
        }
        connection.connect();
        return connection;
    }
}
