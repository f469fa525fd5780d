// Stand-in for the download library's request builder (no registry serves that library): the three
// values a download starts from. DownloadTask copies them when it is built.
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
