/*
 * Holds one road found inside an administrative area: name, area code, id, level and length, each
 * set through its own setter; only the name and level can be read back here.
 */
package com.uu.uunavi.biz.search.bo;

/**
 * 行政区划内道路信息
 * 
 * 
 */

public class AreaRoadInfo {
    private String name; // 道路名
    private int     adminCode; // 行政区代码
    private int     id; // 道路ID
    private int     level; // 道路等级
    private int     length; // 道路长度

    /**
     * 获取道路名
     * 
     * @return
     */
    public final void setAdminCode(int value) {
        // Stores the area code as given with no range check, so zero or negative codes are kept.
        adminCode = value;
    }

    public final void setId(int value) {
        id = value;
    }

    public final String getName() {
        return name;
    }

    /**
     * 设置道路名
     * 
     * @param value
     */
    public final void setName(String value) {
        this.name = value;
    }

    /**
     * 获取道路等级
     * 
     * @return
     */
    public final int getLevel() {
        return level;
    }

    /**
     * 设置道路等级
     * 
     * @param value
     */
    public final void setLevel(int value) {
        this.level = value;
    }

    /**
     * 设置道路长度
     * 
     * @param value
     */
    public final void setLength(int value) {
        this.length = value;
    }
}
