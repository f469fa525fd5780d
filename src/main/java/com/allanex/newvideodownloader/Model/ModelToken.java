/*
 * Maps a JSON object that carries a single "token" string.
 */
package com.allanex.newvideodownloader.Model;

import com.google.gson.annotations.SerializedName;

public class ModelToken {
    @SerializedName("token")
    public String token;
}
