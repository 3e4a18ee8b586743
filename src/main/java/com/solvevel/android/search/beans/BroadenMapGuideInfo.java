/*
 * Groups the geometry and distances for a widened-map guide, with an optional roundabout part kept
 * in ra. Arrays and objects are stored and returned by reference, so a caller who edits a returned
 * array also changes this object's data. The type value decides whether the guide counts as a
 * roundabout.
 */
package com.solvevel.android.search.beans;

import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;

/**
 * 宽幅地图的扩展引导
 *
 */
public class BroadenMapGuideInfo {
    private short type;
    private GeoRect rect;
    private GeoPoint centerPoint;
    private BroadenMapLink linkList[];
    private int guideDist;
    private int eraseDist;
    private BroadenMapRoundAbout ra;

    public GeoPoint getCenterPoint() {
        return centerPoint;
    }

    public int getEraseDist() {
        return eraseDist;
    }

    public int getGuideDist() {
        return guideDist;
    }

    public BroadenMapLink[] getLinkList() {
        return linkList;
    }

    public BroadenMapRoundAbout getRa() {
        return ra;
    }

    public GeoRect getRect() {
        return rect;
    }

    public short getType() {
        return type;
    }

    /**
     * True only when type equals 2; any other value, including the default 0, gives false. It
     * reads type alone and does not check whether ra has been set.
     */
    public boolean isRA() {
        return this.type == 2;
    }

    public void setCenterPoint(GeoPoint centerPoint) {
        this.centerPoint = centerPoint;
    }

    public void setEraseDist(int eraseDist) {
        this.eraseDist = eraseDist;
    }

    public void setGuideDist(int guideDist) {
        this.guideDist = guideDist;
    }

    public void setLinkList(BroadenMapLink[] linkList) {
        this.linkList = linkList;
    }

    public void setRa(BroadenMapRoundAbout ra) {
        this.ra = ra;
    }

    public void setRect(GeoRect rect) {
        this.rect = rect;
    }

    public void setType(short type) {
        this.type = type;
    }

}
