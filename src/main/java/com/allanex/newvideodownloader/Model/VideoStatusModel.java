package com.allanex.newvideodownloader.Model;

import java.io.Serializable;
import java.util.ArrayList;

import json.JsonKey;

public class VideoStatusModel {
    @JsonKey("Data")
    public ArrayList<AllData> alldata;
    @JsonKey("Records/Page")
    public Integer page;
    @JsonKey("Current Page")
    public Integer perPage;
    @JsonKey("Total Pages")
    public Integer totalPages;
    @JsonKey("Total Records")
    public Integer totalRecord;

    /**
     * Serializable, so an item can be passed whole, for example in an Intent or Bundle.
     */
    public static class AllData implements Serializable {
        @JsonKey("Category")
        public String category;
        @JsonKey("ID")
        public Integer id;
        /**
         * The index is a String here, unlike the Integer index in the category models.
         */
        @JsonKey("Index Number")
        public String index_no;
        @JsonKey("Thumb")
        public String thumb;
        @JsonKey("Title")
        public String title;
        @JsonKey("Video")
        public String video;
        @JsonKey("VideoBy")
        public String videoBy;
    }

    public VideoStatusModel() {
        alldata = new ArrayList<>();
    }
}
