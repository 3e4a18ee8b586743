/*
 * Static geometry helpers for coordinates in the same 1/2560 arc-second integer units that
 * CompactLocation uses: great-circle distance, bearing, bounds, interpolation and screen-space
 * helpers. A static block loads the native library behind decrypt. A load failure is only printed,
 * so decrypt fails later when it is called. The distance helpers all funnel into distance(), which
 * expects longitude before latitude.
 */
package com.uu.common.geometry;

import android.graphics.PointF;
import android.graphics.RectF;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.geometry.bean.GeoRect;
import com.uu.common.util.tuple.TwoTuple;

import java.util.List;

public class GEOHelper {
    /**
     * distance uses a as the sphere radius in metres, and bearing interpolates between a and b by
     * latitude.
     */
    private static final double a = 6378137;
    private static final double b = 6356725;
    static {
        try {
            System.loadLibrary("sdk_decrypt");
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static double toRadians(double deg) {
        return deg * Math.PI / 180d;
    }

    public static native int[] decrypt(int x, int y);

    /**
     * Applies the haversine formula on a sphere of radius a, with x as longitude and y as latitude
     * in encoded units. Two points one degree of latitude apart on the equator come out at about
     * 111,319 m.
     */
    public static double distance(int x1, int y1, int x2, int y2) {
        double lat1 = toRadians(y1/3600d/2560d);
        double lat2 = toRadians(y2/3600d/2560d);
        double lon1 = toRadians(x1/3600d/2560d);
        double lon2 = toRadians(x2/3600d/2560d);

        double slatsq = Math.pow(Math.sin((lat1-lat2)/2), 2);
        double slonsq = Math.pow(Math.sin((lon1-lon2)/2), 2);

        return Math.asin(Math.sqrt(Math.cos(lat1)*Math.cos(lat2)*slonsq+slatsq))*2*a;
    }

    /**
     * Entry i holds 30·cos(i°), so cosTable[60] is 15.0.
     */
    public static final double[] cosTable = new double[91];
    static {
        for (int i = 0; i <= 90; i++) {
            cosTable[i] = 30.0 * Math.cos(i * Math.PI / 180d);
        }
    }

    public static float bearingEncoded(int x0, int y0, int x1, int y1) {
        double x0_d = (x0 / 3600.0d / 2560.0d);
        double y0_d = (y0 / 3600.0d / 2560.0d);
        double x1_d = (x1 / 3600.0d / 2560.0d);
        double y1_d = (y1 / 3600.0d / 2560.0d);
        return bearing(x0_d, y0_d, x1_d, y1_d);
    }

    public static float bearing(double x0, double y0, double x1, double y1) {
        float bearingRadians;
        double r = b + (a - b) * (90 - y0) / 90;
        double deltaY = r * (y1 - y0);
        double deltaX = Math.cos(Math.PI * y0 / 180d) * r * (x1 - x0);

        // atan2 measures counterclockwise from east, and subtracting it from π/2 gives radians
        // clockwise from north. Due east gives π/2 and due south gives π. Due west gives −π/2,
        // which the step below raises to 3π/2.
        bearingRadians = (float) (Math.PI / 2 - Math.atan2((float) deltaY, (float) deltaX));

        if (bearingRadians >= 2 * Math.PI) {
            bearingRadians = (float) (bearingRadians - 2 * Math.PI);
        } else if (bearingRadians < 0) {
            bearingRadians = (float) (bearingRadians + 2 * Math.PI);
        }
        return bearingRadians;
    }


    private static GEOHelper instance;

    public static synchronized GEOHelper getInstance() {
        if (instance == null) {
            instance = new GEOHelper();
        }
        return instance;
    }

    /** Metres in one arc-second of longitude, taken at the equator. */
    public static double getLongitudeFactor() {
        return cosTable[0];
    }

    /** Metres in one arc-second along x (longitude). */
    public static double metersPerUnitX() {
        return getLongitudeFactor();
    }

    /** Metres in one arc-second along y (latitude). */
    public static double metersPerUnitY() {
        return cosTable[0];
    }

    /** Distance in metres, latitude first. */
    public static double getDistance(int lat1, int lon1, int lat2, int lon2) {
        // Swaps the arguments into the longitude-first order that distance expects.
        return distance(lon1, lat1, lon2, lat2);
    }

    public static double getDistance(GeoPoint p1, GeoPoint p2) {
        return distance(p1.longitude, p1.latitude, p2.longitude, p2.latitude);
    }

    /**
     * The point on the line from a toward b at that distance (meters) from a; b itself when the
     * line is shorter.
     */
    public static GeoPoint getPointFromLine(GeoPoint a, GeoPoint b, int meters) {
        double length = getDistance(a, b);
        if (length <= meters || length == 0) {
            return new GeoPoint(b.latitude, b.longitude);
        }
        // Interpolates linearly on the encoded values, not along the great circle. For example, a
        // length of 200 m with meters 50 gives f = 0.25. Inside this method the parameters a and b
        // hide the static fields with the same names.
        double f = meters / length;
        return new GeoPoint((int) (a.latitude + (b.latitude - a.latitude) * f),
                (int) (a.longitude + (b.longitude - a.longitude) * f));
    }

    /** Bounds of count points from index start, x (longitude) and y (latitude). */
    public static GeoRect getBounds(int[] xs, int[] ys, int start, int count) {
        // With an empty range, when count is 0 or start is at or past the end, the rectangle keeps
        // these sentinel values, with left greater than right.
        int left = Integer.MAX_VALUE, right = Integer.MIN_VALUE;
        int bottom = Integer.MAX_VALUE, top = Integer.MIN_VALUE;
        int end = Math.min(start + count, xs.length);
        for (int i = start; i < end; i++) {
            left = Math.min(left, xs[i]);
            right = Math.max(right, xs[i]);
            bottom = Math.min(bottom, ys[i]);
            top = Math.max(top, ys[i]);
        }
        return new GeoRect(left, top, right, bottom);
    }

    /** Bounds of the first count points. */
    public static GeoRect getBoundingRect(List<GeoPoint> points, int count) {
        // Latitudes go in as ys and longitudes as xs.
        int n = Math.min(count, points.size());
        int[] lats = new int[n];
        int[] lons = new int[n];
        for (int i = 0; i < n; i++) {
            lats[i] = points.get(i).latitude;
            lons[i] = points.get(i).longitude;
        }
        return getBounds(lons, lats, 0, n);
    }

    /** Bearing from the first point to the second, in degrees clockwise from north, [0, 360). */
    public static float getAngle(int lon1, int lat1, int lon2, int lat2) {
        // bearingEncoded returns radians, and this converts them to degrees; a point due east
        // gives 90.
        return (float) Math.toDegrees(bearingEncoded(lon1, lat1, lon2, lat2));
    }

    /** Difference of two bearings in degrees, in (-180, 180]. */
    public static int angleDiff(int angle1, int angle2) {
        // Java's % keeps the sign of the dividend, so d lies in (-360, 360) before folding. Angles
        // 350 and 10 give -340 and then 20. Exactly 180 stays 180, and -180 becomes 180.
        int d = (angle2 - angle1) % 360;
        if (d > 180) {
            d -= 360;
        } else if (d <= -180) {
            d += 360;
        }
        return d;
    }

    /** A compass bearing in degrees as the map's rotation in radians. */
    public static double convertBearing(float bearing) {
        // Float % also keeps the sign, so 450 gives π/2 but -90 gives -π/2.
        return toRadians(bearing % 360);
    }

    public static float screenDistance(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * The foot of the perpendicular from point to the line through start and end; second tells
     * whether it falls on the segment.
     */
    public static TwoTuple<PointF, Boolean> nearestPointOnSegment(PointF start, PointF end, PointF point) {
        float dx = end.x - start.x;
        float dy = end.y - start.y;
        float len2 = dx * dx + dy * dy;
        if (len2 == 0) {
            return new TwoTuple<PointF, Boolean>(new PointF(start.x, start.y), Boolean.TRUE);
        }
        // t is the projection of point onto the line, as a fraction of the segment. Start (0,0),
        // end (10,0) and point (15,5) give t = 1.5, foot (15,0) and false. A zero-length segment
        // returns start and true.
        float t = ((point.x - start.x) * dx + (point.y - start.y) * dy) / len2;
        return new TwoTuple<PointF, Boolean>(new PointF(start.x + t * dx, start.y + t * dy), t >= 0 && t <= 1);
    }

    public static RectF union(List<RectF> rects) {
        // Returns null for an empty list; the first rectangle is copied, so no input rectangle is
        // changed.
        RectF r = null;
        for (RectF rect : rects) {
            if (r == null) {
                r = new RectF(rect);
            } else {
                r.union(rect);
            }
        }
        return r;
    }
}
