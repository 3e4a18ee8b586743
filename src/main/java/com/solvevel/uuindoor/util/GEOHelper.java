/*
 * Geographic helpers: the great-circle distance in kilometres between two latitude/longitude pairs
 * given in degrees, and the axis-aligned bounding rectangle of a run of consecutive points in a
 * list.
 */
package com.solvevel.uuindoor.util;

import java.util.List;

public class GEOHelper {
    private static double EARTH_RADIUS = 6378.137;

    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    /**
     * 计算两点间的距离(单位：km)
     *
     * @return 返回距离(单位：km)
     */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        // Haversine form: a and b are the latitude and longitude differences in radians, and s is
        // the central angle before it is scaled by EARTH_RADIUS.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Rounds to four decimals, which is 0.1 m; for example 1.23456 km becomes 12345.6, rounds
        // to 12346, and ends as 1.2346.
        s = Math.round(s * 10000) / 10000.0;

        return s;
    }


    /**
     * 计算点集外接矩形
     * geoPnts：点集
     */
    public static GeoRect calcPointsOutlineRect(List<Point> geoPnts, int nPntFirstIndex, int nPntCounts) {
        // The seeds start at the extreme int values so the first point replaces them; with
        // nPntCounts 0 the returned rect keeps these inverted corners, and an index past the list
        // end makes List.get throw.
        Point pntLeftBottom = new Point((float) Integer.MAX_VALUE, (float) Integer.MAX_VALUE);
        Point pntRightTop = new Point((float) Integer.MIN_VALUE, (float) Integer.MIN_VALUE);
        for (int i = nPntFirstIndex; i < nPntFirstIndex + nPntCounts; i++) {
            if (geoPnts.get(i).x < pntLeftBottom.x) {
                pntLeftBottom.x = geoPnts.get(i).x;
            }
            if (geoPnts.get(i).x > pntRightTop.x) {
                pntRightTop.x = geoPnts.get(i).x;
            }
            if (geoPnts.get(i).y < pntLeftBottom.y) {
                pntLeftBottom.y = geoPnts.get(i).y;
            }
            if (geoPnts.get(i).y > pntRightTop.y) {
                pntRightTop.y = geoPnts.get(i).y;
            }
        }
        return new GeoRect(pntLeftBottom, pntRightTop);
    }

}
