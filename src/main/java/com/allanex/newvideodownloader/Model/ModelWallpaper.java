package com.allanex.newvideodownloader.Model;

import java.util.ArrayList;

import json.JsonKey;

/**
 * Keys contain spaces and a slash and must match the JSON exactly. Paging counts are Integer, so
 * they stay null if unset.
 */
public class ModelWallpaper {
    @JsonKey("Current Page")
    public Integer currentPage;
    @JsonKey("Data")
    public ArrayList<AllData> alldata;
    @JsonKey("Message")
    public String message;
    @JsonKey("Records/Page")
    public Integer recordsPage;
    @JsonKey("Total Pages")
    public Integer totalPages;
    @JsonKey("Total Records")
    public Integer totalRecords;

    public static class AllData {
        @JsonKey("Category")
        public String category;
        @JsonKey("ID")
        public Integer id;
        @JsonKey("Large")
        public String large;
        @JsonKey("Small")
        public String small;
        @JsonKey("Title")
        public String title;
        /**
         * Has no key annotation, so no JSON field is named for it.
         */
        public String videoid;
    }

    public ModelWallpaper() {
        alldata = new ArrayList<>();
    }
}
