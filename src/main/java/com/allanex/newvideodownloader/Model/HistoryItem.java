/*
 * Holds one read-only history entry with a numeric id, a title, a URL and a date kept as text; the
 * constructor sets all four values and there are no setters.
 */
package com.allanex.newvideodownloader.Model;

public class HistoryItem {
    private String date;
    private int itemId;
    private String title;
    private String url;

    public HistoryItem(int id, String title, String url, String date) {
        itemId = id;
        this.title = title;
        this.url = url;
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public int getId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
