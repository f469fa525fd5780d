/*
 * An immutable holder: the url is set once in the constructor and only read back through getUrl.
 */
package com.allanex.newvideodownloader.Model;

/**
 * One video link found on a page (Facebook or Dailymotion); the browser offers its url for
 * download.
 */
public class URLVideo {
    private String url;

    public URLVideo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
