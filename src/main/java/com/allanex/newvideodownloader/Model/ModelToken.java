package com.allanex.newvideodownloader.Model;

import json.JsonKey;

/**
 * Holds the value of the "token" key. No default is set.
 */
public class ModelToken {
    @JsonKey("token")
    public String token;
}
