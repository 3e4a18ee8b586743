/*
 * Gson-mapped advert record holding an id, icon, name and display time. The JSON key show_time is
 * read into showTime, and only id and showTime can be changed after parsing.
 */
package com.uu.uunavi.biz.display.advert;

import com.google.gson.annotations.SerializedName;

public class AdInfo {

    /** id */
    @SerializedName("id")
    private String id;
    /** 图标 */
    @SerializedName("icon")
    private String icon;
    /** 广告名称 */
    @SerializedName("name")
    private String name;
    /** 显示时间 */
    @SerializedName("show_time")
    private long showTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }
}
