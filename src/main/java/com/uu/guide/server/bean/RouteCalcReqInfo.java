/*
 * Wraps a RouteCalcInfo with request options: avoid tolls, an int priority and highway-first. The
 * wrapped info is fixed at construction, and the options stay false and 0 until their setters run.
 */
package com.uu.guide.server.bean;

public class RouteCalcReqInfo {
    private RouteCalcInfo calcInfo;
    private boolean avoidTolls;
    private int priority;
    private boolean highwayFirst;

    public RouteCalcReqInfo(RouteCalcInfo ci) {
        calcInfo = ci;
    }

    public final RouteCalcInfo getCalcInfo() {
        return calcInfo;
    }

    public final boolean isAvoidTolls() {
        return avoidTolls;
    }

    public final void setAvoidTolls(boolean avoidTolls) {
        this.avoidTolls = avoidTolls;
    }

    public final int getPriority() {
        return priority;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final boolean isHighwayFirst() {
        return highwayFirst;
    }

    public final void setHighwayFirst(boolean highwayFirst) {
        this.highwayFirst = highwayFirst;
    }
}
