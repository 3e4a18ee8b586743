/*
 * Exposes the geographic point of an element shown on the map.
 */
package com.uu.uunavi.biz.map;

import com.uu.common.geometry.bean.GeoPoint;

public interface IDisplayElement {
    
    public GeoPoint getPoint();

}
