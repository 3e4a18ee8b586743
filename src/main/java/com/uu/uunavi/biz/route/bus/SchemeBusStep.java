package com.uu.uunavi.biz.route.bus;

import com.amap.api.services.route.BusStep;

/**
 * One row of a bus scheme: a copy of an AMap bus step marked with the one mode it stands for
 * (walk, bus, railway or taxi), or a start/end row built from no step.
 */
public class SchemeBusStep extends BusStep {

    private boolean isWalk;
    private boolean isBus;
    private boolean isRailway;
    private boolean isTaxi;
    private boolean isStart;
    private boolean isEnd;

    public SchemeBusStep(BusStep step) {
        if (step != null) {
            setWalk(step.getWalk());
            setBusLines(step.getBusLines());
            setEntrance(step.getEntrance());
            setExit(step.getExit());
            setRailway(step.getRailway());
            setTaxi(step.getTaxi());
        }
    }

    public boolean isWalk() {
        return isWalk;
    }

    public void setIsWalk(boolean isWalk) {
        this.isWalk = isWalk;
    }

    public boolean isBus() {
        return isBus;
    }

    public void setIsBus(boolean isBus) {
        this.isBus = isBus;
    }

    public boolean isRailway() {
        return isRailway;
    }

    public void setIsRailway(boolean isRailway) {
        this.isRailway = isRailway;
    }

    public boolean isTaxi() {
        return isTaxi;
    }

    public void setIsTaxi(boolean isTaxi) {
        this.isTaxi = isTaxi;
    }

    public void setIsStart(boolean isStart) {
        this.isStart = isStart;
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }
}
