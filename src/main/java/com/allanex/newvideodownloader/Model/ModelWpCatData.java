/*
 * Maps a JSON "Data" array of categories, each with a name and an "IndexNumber" key, which has no
 * space unlike the key ModelCatList uses; the list starts empty.
 */
package com.allanex.newvideodownloader.Model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ModelWpCatData {
    @SerializedName("Data")
    public ArrayList<categoryWpData> data;

    public static class categoryWpData {
        @SerializedName("Category")
        public String cat_name;
        @SerializedName("IndexNumber")
        public Integer cat_index;
    }

    public ModelWpCatData() {
        data = new ArrayList<>();
    }
}
