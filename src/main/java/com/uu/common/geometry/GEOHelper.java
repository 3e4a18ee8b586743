package com.uu.common.geometry;

public class GEOHelper {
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

    public static double distance(int x1, int y1, int x2, int y2) {
        double lat1 = toRadians(y1/3600d/2560d);
        double lat2 = toRadians(y2/3600d/2560d);
        double lon1 = toRadians(x1/3600d/2560d);
        double lon2 = toRadians(x2/3600d/2560d);

        double slatsq = Math.pow(Math.sin((lat1-lat2)/2), 2);
        double slonsq = Math.pow(Math.sin((lon1-lon2)/2), 2);

        return Math.asin(Math.sqrt(Math.cos(lat1)*Math.cos(lat2)*slonsq+slatsq))*2*a;
    }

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

        bearingRadians = (float) (Math.PI / 2 - Math.atan2((float) deltaY, (float) deltaX));

        if (bearingRadians >= 2 * Math.PI) {
            bearingRadians = (float) (bearingRadians - 2 * Math.PI);
        } else if (bearingRadians < 0) {
            bearingRadians = (float) (bearingRadians + 2 * Math.PI);
        }
        return bearingRadians;
    }

}
