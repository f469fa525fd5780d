package com.allanex.newvideodownloader.Model;

import java.util.ArrayList;

import json.JsonKey;

public class ModelCatList {
    @JsonKey("Data")
    public ArrayList<categorydata> data;

    public static class categorydata {
        @JsonKey("Category")
        public String cat_name;
        /**
         * This key contains a space and must match the JSON exactly.
         */
        @JsonKey("Index Number")
        public Integer cat_index;
    }

    public ModelCatList() {
        data = new ArrayList<>();
    }
}
