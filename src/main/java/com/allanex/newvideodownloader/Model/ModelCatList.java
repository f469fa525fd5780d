/*
 * Maps a JSON object whose "Data" array lists categories, each with a name and an "Index Number",
 * and starts with an empty list when no array is read.
 */
package com.allanex.newvideodownloader.Model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ModelCatList {
    @SerializedName("Data")
    public ArrayList<categorydata> data;

    public static class categorydata {
        @SerializedName("Category")
        public String cat_name;
        @SerializedName("Index Number")
        public Integer cat_index;
    }

    public ModelCatList() {
        data = new ArrayList<>();
    }
}
