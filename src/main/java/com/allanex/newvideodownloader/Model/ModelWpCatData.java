package com.allanex.newvideodownloader.Model;

import java.util.ArrayList;

import json.JsonKey;

public class ModelWpCatData {
    @JsonKey("Data")
    public ArrayList<categoryWpData> data;

    public static class categoryWpData {
        @JsonKey("Category")
        public String cat_name;
        /**
         * This key has no space, unlike "Index Number" in ModelCatList.
         */
        @JsonKey("IndexNumber")
        public Integer cat_index;
    }

    public ModelWpCatData() {
        data = new ArrayList<>();
    }
}
