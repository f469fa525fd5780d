/*
 * Holds one downloadable rendition: a URL and a resolution fixed at construction, plus a file size
 * text that stays null until setFileSize is called.
 */
package com.allanex.newvideodownloader.Model;

public class VimeoLinkFileSubData {
    private String fileSize;
    private String resolution;
    private String url;

    public VimeoLinkFileSubData(String url, String resolution) {
        this.url = url;
        this.resolution = resolution;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getResolution() {
        return resolution;
    }

    public String getUrl() {
        return url;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }
}
