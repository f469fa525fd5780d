/*
 * Holds a JSON response, read through Gson's SerializedName keys: a list of app entries under
 * "DATA" and a text under "MESSAGE". Each app entry carries an ID, an icon, a name, a second icon
 * under "IconNativ" and a package name, reached through plain getters and setters.
 */
package com.allanex.newvideodownloader.Model;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class AppList {
    @SerializedName("DATA")
    private List<DATum> apps;
    @SerializedName("MESSAGE")
    private String message;

    /**
     * Starts with an empty list, so getDATA returns an empty list rather than null when no list
     * has been set or read.
     */
    public AppList() {
        apps = new ArrayList<>();
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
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

    public class DATum {
        @SerializedName("ID")
        private Integer id;
        @SerializedName("Icon")
        private String icon;
        @SerializedName("Name")
        private String name;
        @SerializedName("IconNativ")
        private String nativeIcon;
        @SerializedName("PackageName")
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
