/*
 * A named bus stop with a position and an id. Only getName guards against null by storing an empty
 * string; getPos and getUniqueID return null until set.
 */
package com.solvevel.android.search.beans;

import com.solvevel.android.util.GeoPoint;

/**
 * 公交站点
 * 
 */
public class SBusStation {
    private String uniqueID;

    private String name;

    private GeoPoint pos;

    public String getName() {
        if (name == null) {
            name = new String();
        }
        return name;
    }

    public GeoPoint getPos() {
        return pos;
    }

    public String getUniqueID() {
        return uniqueID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPos(GeoPoint pos) {
        this.pos = pos;
    }

    public void setUniqueID(String uniqueID) {
        this.uniqueID = uniqueID;
    }

}
