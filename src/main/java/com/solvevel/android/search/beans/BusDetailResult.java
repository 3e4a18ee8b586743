/*
 * Wraps one SBusDetailResult so a bus line detail response can be passed around as a single
 * object.
 */
package com.solvevel.android.search.beans;

/**
 * 公交线路详情
 *
 */
public class BusDetailResult {
    private SBusDetailResult busDetailResult;

    public SBusDetailResult getBusDetailResult() {
        return busDetailResult;
    }

    public void setBusDetailResult(SBusDetailResult busDetailResult) {
        this.busDetailResult = busDetailResult;
    }
}
