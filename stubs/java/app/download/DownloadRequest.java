// Stand-in for the download library's request builder (that Downloader_service and DownloadTask use): the
// three values a download starts from. DownloadTask copies them when it is built.
package app.download;

public class DownloadRequest {
    public String url;
    public String savePath;
    public String fileName;

    public DownloadRequest(String url, String savePath, String fileName) {
        this.url = url;
        this.savePath = savePath;
        this.fileName = fileName;
    }
}
