/*
 * Maps one page of a video listing from JSON: a "Data" array of items plus paging counts for
 * records per page, current page, total pages and total records.
 */
package com.allanex.newvideodownloader.Model;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class VideoStatusModel {
    @SerializedName("Data")
    public ArrayList<AllData> alldata;
    @SerializedName("Records/Page")
    public Integer recordsPage;
    @SerializedName("Current Page")
    public Integer currentPage;
    @SerializedName("Total Pages")
    public Integer totalPages;
    @SerializedName("Total Records")
    public Integer totalRecord;

    /**
     * Implements Serializable, so one item can be passed whole in a Bundle or Intent; its "Index
     * Number" arrives as a string, unlike the integer index in the category models.
     */
    public static class AllData implements Serializable {
        @SerializedName("Category")
        public String category;
        @SerializedName("ID")
        public Integer id;
        @SerializedName("Index Number")
        public String index_no;
        @SerializedName("Thumb")
        public String thumb;
        @SerializedName("Title")
        public String title;
        @SerializedName("Video")
        public String video;
        @SerializedName("VideoBy")
        public String videoBy;
    }

    public VideoStatusModel() {
        alldata = new ArrayList<>();
    }
}
