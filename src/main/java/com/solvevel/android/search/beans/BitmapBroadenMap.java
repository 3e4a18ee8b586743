/*
 * Holds a bitmap identifier string and two integer distances, erase and guide, which
 * GuidePointInfo carries as one of its guide parts. Fields stay null or zero until set.
 */
package com.solvevel.android.search.beans;

public class BitmapBroadenMap {
    private int eraseDist;

    private int guideDist;

    private String bitmapID;

    public String getBitmapID() {
        return bitmapID;
    }

    public int getEraseDist() {
        return eraseDist;
    }

    public int getGuideDist() {
        return guideDist;
    }

    public void setBitmapID(String bitmapID) {
        this.bitmapID = bitmapID;
    }

    public void setEraseDist(int eraseDist) {
        this.eraseDist = eraseDist;
    }

    public void setGuideDist(int guideDist) {
        this.guideDist = guideDist;
    }

}
