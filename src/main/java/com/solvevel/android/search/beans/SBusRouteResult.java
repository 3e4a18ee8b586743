/*
 * Holds the destination name and address and the list of route plans for a bus routing result.
 * Each getter replaces a null field with an empty string or list and keeps it, so callers never
 * get null and additions to the returned list stay in this object.
 */
package com.solvevel.android.search.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交线路规划结果
 * 
 */
public class SBusRouteResult {
    private String destPosName;

    private String destPosAddr;

    private List routes;

    public String getDestPosAddr() {
        if (destPosAddr == null) {
            destPosAddr = new String();
        }
        return destPosAddr;
    }

    public String getDestPosName() {
        if (destPosName == null) {
            destPosName = new String();
        }
        return destPosName;
    }

    public List getRoutes() {
        if (routes == null) {
            routes = new ArrayList();
        }
        return routes;
    }

    public void setDestPosAddr(String destPosAddr) {
        this.destPosAddr = destPosAddr;
    }

    public void setDestPosName(String destPosName) {
        this.destPosName = destPosName;
    }

    public void setRoutes(List routes) {
        this.routes = routes;
    }
}
