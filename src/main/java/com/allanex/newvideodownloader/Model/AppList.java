package com.allanex.newvideodownloader.Model;

import java.util.ArrayList;
import java.util.List;

import json.JsonKey;

/**
 * Response wrapper. Getter and setter names follow the JSON keys "DATA" and "MESSAGE" rather than
 * the field names.
 */
public class AppList {
    @JsonKey("DATA")
    private List<DATum> apps;
    @JsonKey("MESSAGE")
    private String message;

    /**
     * The list starts empty, but setDATA can replace it with null.
     */
    public AppList() {
        apps = new ArrayList<>();
    }

    public List<DATum> getDATA() {
        return apps;
    }

    public String getMESSAGE() {
        return message;
    }

    public void setDATA(List<DATum> apps) {
        this.apps = apps;
    }

    public void setMESSAGE(String message) {
        this.message = message;
    }

    /**
     * Non-static inner class, so each DATum needs an enclosing AppList instance to be created.
     */
    public class DATum {
        @JsonKey("ID")
        private Integer id;
        @JsonKey("Icon")
        private String icon;
        @JsonKey("Name")
        private String name;
        @JsonKey("IconNativ")
        private String nativeIcon;
        @JsonKey("PackageName")
        private String packageName;

        public Integer getID() {
            return id;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getNativeIcon() {
            return nativeIcon;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setID(Integer id) {
            this.id = id;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNativeIcon(String nativeIcon) {
            this.nativeIcon = nativeIcon;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }
    }
}
