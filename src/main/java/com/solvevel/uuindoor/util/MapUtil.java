/*
 * Derives an integer zoom scale from the span of a GeoRect.
 */
package com.solvevel.uuindoor.util;

public class MapUtil {
    /*
    *  return -1 if geoRect is wrong
    *
    * */
    public static int getZoomScaleByGeoRect(GeoRect geoRect) {
        if (geoRect != null && checkGeoPoint(geoRect.getPointLB()) && checkGeoPoint(geoRect.getPointRT())) {
            // Takes the larger of width and height, each multiplied by 25600 * 3600, divided by
            // 1000 and truncated; a width of 0.001 gives 92.16, so 92.
            int zoomScale = Math.max((int) (Math.abs(geoRect.getRight() * 25600 * 3600 - geoRect.getLeft() * 25600 * 3600) / 1000F),
                    (int) (Math.abs(geoRect.getTop() * 25600 * 3600 - geoRect.getBottom() * 25600 * 3600) / 1000F));
            return zoomScale;
        } else {
            return -1;
        }

    }

    //check point if is not wrong
    private static boolean checkGeoPoint(Point point) {
        // A corner with x or y exactly 0 counts as invalid, so a rect from the default GeoRect
        // constructor yields -1.
        if (point != null && point.x != 0 && point.y != 0)
            return true;
        else
            return false;

    }
}
