/*
 * Gson model of the updater response. It holds the target build (version code and download URL),
 * how the update is presented (level, updater type, tip frequency, title, description), and an
 * array of named, numbered components. UpdateManager compares target.code with the installed
 * version and dispatches on updaterType, and StartPageUpdater reads the component named startpage.
 */
package com.uu.uunavi.biz.appupdate;

import com.google.gson.annotations.SerializedName;

public class UpdateInfo {

    @SerializedName("target")
    private TargetInfo target;
    @SerializedName("updater")
    private UpdaterInfo updater;
    @SerializedName("components")
    private ComponentInfo[] components;

    public ComponentInfo[] getComponents() {
        return components;
    }

    public TargetInfo getTarget() {
        return target;
    }

    public UpdaterInfo getUpdater() {
        return updater;
    }

    /**
     * A named component with a numeric code. StartPageUpdater treats the startpage code as a page
     * version.
     */
    class ComponentInfo {

        @SerializedName("code")
        private int code;
        @SerializedName("name")
        private String name;

        public int getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }

    public static class UpdaterInfo {

        @SerializedName("level")
        private int level;
        /**
         * UpdateManager maps 0 to an optional, 1 to a required and 2 to a mandatory update. Other
         * values trigger no prompt.
         */
        @SerializedName("updater_type")
        private int updaterType;
        @SerializedName("tip_frequency")
        private int tipFrequency;
        @SerializedName("title")
        private String title;
        @SerializedName("description")
        private String description;

        public String getDescription() {
            return description;
        }

        public int getLevel() {
            return level;
        }

        public int getTipFrequency() {
            return tipFrequency;
        }

        public String getTitle() {
            return title;
        }


        public int getUpdaterType() {
            return updaterType;
        }


    }

    public static class TargetInfo {

        @SerializedName("code")
        private int code;
        @SerializedName("url")
        private String url;

        public int getCode() {
            return code;
        }

        public String getUrl() {
            return url;
        }

    }
}
