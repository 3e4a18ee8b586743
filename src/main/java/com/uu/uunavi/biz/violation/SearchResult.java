/*
 * Holds the matching areas and their count. searchAreas sets both together, and when it skips or
 * fails, count stays 0 and areas stays null.
 */
package com.uu.uunavi.biz.violation;

public class SearchResult {

    private int count;

    private ViolationArea[] areas;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ViolationArea[] getAreas() {
        return areas;
    }

    public void setAreas(ViolationArea[] areas) {
        this.areas = areas;
    }

}
