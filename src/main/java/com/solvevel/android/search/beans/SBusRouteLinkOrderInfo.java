/*
 * Stores a start and an end node index together with a take type; the setters accept any ints,
 * with no check that the start precedes the end.
 */
package com.solvevel.android.search.beans;

/**
 * 公交路线方向信息
 * 
 */
public class SBusRouteLinkOrderInfo {
    /**
     * Both indexes read 0 until set.
     */
    private int startNodeIndex;

    private int endNodeIndex;

    private int takeType;

    public int getEndNodeIndex() {
        return endNodeIndex;
    }

    public int getStartNodeIndex() {
        return startNodeIndex;
    }

    public int getTakeType() {
        return takeType;
    }

    public void setEndNodeIndex(int endNodeIndex) {
        this.endNodeIndex = endNodeIndex;
    }

    public void setStartNodeIndex(int startNodeIndex) {
        this.startNodeIndex = startNodeIndex;
    }

    public void setTakeType(int takeType) {
        this.takeType = takeType;
    }
}
