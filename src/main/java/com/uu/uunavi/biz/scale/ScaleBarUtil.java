package com.uu.uunavi.biz.scale;

/**
 * The distance the map's scale bar stands for at each zoom level: a 1-2-5 step that halves,
 * roughly, with every level in, as the metres per pixel do.
 */
public class ScaleBarUtil {

    /** Metres for zoom levels 3 to 20; lower and higher levels take the nearest end. */
    private static final int[] METERS = {
            1000000, 500000, 200000, 100000, 50000, 20000, 10000, 5000, 2000,
            1000, 500, 200, 100, 50, 20, 10, 5, 5
    };
    private static final int MIN_ZOOM = 3;

    public static class ScaleInfo {
        public final int meters;

        ScaleInfo(int meters) {
            this.meters = meters;
        }
    }

    /**
     * The zoom's whole level picks the step, e.g. 12.6 gives 1000 m.
     */
    public static ScaleInfo getScaleInfo(float zoom) {
        int index = (int) zoom - MIN_ZOOM;
        if (index < 0) {
            index = 0;
        } else if (index >= METERS.length) {
            index = METERS.length - 1;
        }
        return new ScaleInfo(METERS[index]);
    }

    /**
     * Whole kilometres from 1000 m on, metres below, e.g. 2000 gives "2km" and 500 "500m".
     */
    public static String formatDistance(int meters) {
        if (meters >= 1000) {
            return meters / 1000 + "km";
        }
        return meters + "m";
    }
}
