package com.allanex.newvideodownloader.Model;

import java.util.ArrayList;

import json.JsonKey;

public class ModelUrl {
    @JsonKey("APIlinks")
    public ArrayList<urlLink> data;

    /**
     * Non-static inner class, so instances need an enclosing ModelUrl.
     */
    public class urlLink {
        @JsonKey("VideoStatusAPI")
        public String link;
    }

    public ModelUrl() {
        data = new ArrayList<>();
    }
}
