/*
 * Holds one downloaded file: its name, its size in bytes, its source URL, an optional content Uri,
 * and an optional id and last-modified text. The fields are public and also reachable through
 * getters, and the three constructors each fill a different subset, leaving the rest null.
 */
package com.allanex.newvideodownloader.Model;

import android.net.Uri;

import java.text.DecimalFormat;

public class DownloadFileData {
    public String filename;
    public int fileSize;
    public String id;
    public String lastmodified;
    public String urlString;
    public Uri uri_path;

    public DownloadFileData(String filename, int fileSize, String urlString, Uri uri_path) {
        this.filename = filename;
        this.fileSize = fileSize;
        this.urlString = urlString;
        this.uri_path = uri_path;
    }

    public void setID(String id) {
        this.id = id;
    }

    /**
     * Divides the byte count by 1,000,000 and formats it with at least two integer digits and
     * exactly two decimals, using the default locale's separator: 2,500,000 gives "02.50 MB" and
     * 123,456,789 gives "123.46 MB".
     */
    public String getFileSize() {
        String formatted;
        DecimalFormat decimalFormat = new DecimalFormat("00.00");
        formatted = decimalFormat.format(((double) fileSize) / 1000000.0d);
        return formatted + " MB";
    }

    public String getFilename() {
        return filename;
    }

    public String getID() {
        return id;
    }

    public String getLastmodified() {
        return lastmodified;
    }

    public Uri getUri_path() {
        return uri_path;
    }

    public String getUrlString() {
        return urlString;
    }

    public void setLastmodified(String lastmodified) {
        this.lastmodified = lastmodified;
    }

    public void setUri_path(Uri uri_path) {
        this.uri_path = uri_path;
    }

    /**
     * Leaves id, lastmodified and uri_path null.
     */
    public DownloadFileData(String filename, int fileSize, String urlString) {
        this.filename = filename;
        this.fileSize = fileSize;
        this.urlString = urlString;
    }

    public DownloadFileData(String filename, int fileSize, String urlString, String id, String lastmodified) {
        this.filename = filename;
        this.fileSize = fileSize;
        this.urlString = urlString;
        this.id = id;
        this.lastmodified = lastmodified;
    }
}
