/*
 * Maps a JSON object whose "APIlinks" array holds entries with one "VideoStatusAPI" link each; the
 * list starts empty.
 */
package com.allanex.newvideodownloader.Model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ModelUrl {
    @SerializedName("APIlinks")
    public ArrayList<urlLink> data;

    public class urlLink {
        @SerializedName("VideoStatusAPI")
        public String link;
    }

    public ModelUrl() {
        data = new ArrayList<>();
    }
}
