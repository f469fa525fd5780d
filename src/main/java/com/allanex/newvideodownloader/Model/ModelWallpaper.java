/*
 * Maps one page of a wallpaper listing from JSON: paging counts, a message, and a "Data" array of
 * items that each have a category, id, title, and "Large" and "Small" strings.
 */
package com.allanex.newvideodownloader.Model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ModelWallpaper {
    @SerializedName("Current Page")
    public Integer currentPage;
    @SerializedName("Data")
    public ArrayList<AllData> alldata;
    @SerializedName("Message")
    public String message;
    @SerializedName("Records/Page")
    public Integer recordsPage;
    @SerializedName("Total Pages")
    public Integer totalPages;
    @SerializedName("Total Records")
    public Integer totalRecords;

    public static class AllData {
        @SerializedName("Category")
        public String category;
        @SerializedName("ID")
        public Integer id;
        @SerializedName("Large")
        public String large;
        @SerializedName("Small")
        public String small;
        @SerializedName("Title")
        public String title;
        /**
         * Has no SerializedName, so Gson reads it only from a JSON key spelled "videoid";
         * otherwise it stays null unless code sets it.
         */
        public String videoid;
    }

    public ModelWallpaper() {
        alldata = new ArrayList<>();
    }
}
