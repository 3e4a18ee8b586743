package com.uu.view;

import com.uu.common.geometry.bean.GeoPoint;

public interface Projection {

    /**
     * convert screen coordinate to map coordinate
     * @param iX
     * @param iY
     * @return the map coordinate
     */
    GeoPoint fromPixel(float iX, float iY);
    
    
    /**
     * Converts a distance in meters to a distance in screen pixels.
     */
    float toPixelDistance(final float meterDistance);

}
