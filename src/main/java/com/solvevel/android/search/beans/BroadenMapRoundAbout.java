/*
 * Holds a roundabout's point array together with a short exit sequence number; BroadenMapGuideInfo
 * keeps one of these in its ra field.
 */
package com.solvevel.android.search.beans;

import com.solvevel.android.util.GeoPoint;

/**
 * 环岛转换
 *
 */
public class BroadenMapRoundAbout {
    /**
     * Stays 0 until setExitSequence is called.
     */
    private short exitSequence;
    private GeoPoint points[];

    public short getExitSequence() {
        return exitSequence;
    }

    public GeoPoint[] getPoints() {
        return points;
    }

    public void setExitSequence(short exitSequence) {
        this.exitSequence = exitSequence;
    }

    public void setPoints(GeoPoint[] points) {
        this.points = points;
    }

}
