/*
 * Turns distances in meters into display text in two styles and offers small geometry helpers.
 * formatDistance rounds to the nearest value, and formatApproxDistance builds on it.
 * formatDistanceInfo rounds down and returns the value and unit separately in a DistInfoBO. Both
 * styles cap kilometre output at 9999.
 */
package com.uu.uunavi.util;

import com.uu.common.geometry.GEOHelper;
import com.uu.uunavi.biz.bo.DistInfoBO;

import java.math.BigDecimal;

public class DistanceUtil {

    /**
     * Distances under 10 m are shown as is. Under 1000 they are rounded to the nearest 10, so 995
     * becomes 1000 and prints 1km. Under 100000 the hundreds digit decides: 5040 prints 5km, 5678
     * rounds half-up to 5.7km, and 5960 rounds to 6.0 and prints 6km without the decimal. Larger
     * values round to whole km.
     */
    public static String formatDistance(int dis) {
        final int MAX_DIS_KM = 9999;
        String result;
        if (dis < 10) {
            result = dis + "m";
        } else if (dis < 1000) {
            int roundDis = Math.round(dis / 10.0F) * 10;
            if (roundDis == 1000) {
                result = "1km";
            } else {
                result = roundDis + "m";
            }
        } else if (dis < 100000) {
            if (dis / 100 * 100 % 1000 == 0) {
                // 非浮点运算
                result = dis / 1000 + "km";
            } else {
                // 浮点运算
                BigDecimal db = new BigDecimal(dis / 1000.0F);
                float ret = db.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                float ret2 = ret * 10 % 10;
                if (ret2 == 0) {
                    result = (int) ret + "km";
                } else {
                    result = ret + "km";
                }
            }
        } else {
            result = Math.round(dis / 1000.0F) > MAX_DIS_KM
                     ? MAX_DIS_KM + "km"
                     : Math.round(dis / 1000.0F) + "km";
        }
        return result;
    }
    
    /**
     * Rounds down in coarser steps as distance grows: steps of 10 from 10 to 99, 20 below 300, 50
     * below 500 and 100 below 1000. Anything below 10 always reports 10 m. From 1 to 10 km one
     * decimal is kept and the rest truncated, so 5678 gives 5.6 and 5040 gives 5. Beyond that,
     * whole km are truncated and capped.
     */
    public static DistInfoBO formatDistanceInfo(int dis) {
        final int MAX_DIS_KM = 9999;
        String value;
        String unit;
        DistInfoBO result = new DistInfoBO();
        if (dis < 10) {
            value = "10";
            unit = "m";
        } else if (dis < 100) {
            value = String.valueOf(dis / 10 * 10);
            unit = "m";
        } else if (dis < 300) {
            value = String.valueOf(dis / 20 * 20);
            unit = "m";
        } else if (dis < 500) {
            value = String.valueOf(dis / 50 * 50);
            unit = "m";
        } else if (dis < 1000) {
            value = String.valueOf(dis / 100 * 100);
            unit = "m";
        } else if (dis < 10000) {
            if (dis / 100 * 100 % 1000 == 0) {
                // 非浮点运算
            	int newDis = dis / 1000;
            	value = String.valueOf(newDis);
                unit = "km";
            } else {
                // 浮点运算
                BigDecimal bd = new BigDecimal(dis / 1000f);
                float mileNum = bd.setScale(1, BigDecimal.ROUND_DOWN).floatValue();
                float tempNum = mileNum * 10 % 10;
                if (tempNum == 0) {
                    value = "" + (int) mileNum;
                    unit = "km";
                } else {
                    value = String.valueOf(mileNum);
                    unit = "km";
                }
            }
        } else {
        	int newDis = dis / 1000;
        	if (newDis > MAX_DIS_KM) {
        		newDis = MAX_DIS_KM;
        	}
        	value = String.valueOf(newDis);
            unit = "km";
        }
        result.setValue(value);
        result.setUnit(unit);
        return result;
    }

    public static int calculateDistance(int startX, int startY, int destX, int destY) {
        return (int) GEOHelper.distance(startX, startY, destX, destY);
    }

    public static String formatApproxDistance(int dis) {
        String distance = formatDistance(dis);
        if (distance.contains("km")) {
            distance = "约" + distance;
        }
        return distance;
    }

    /**
     * Folds the difference into the range 0 to 180 and treats up to 80 degrees as the same
     * direction. For example, 350 and 10 differ by 20, so the result is true. Inputs are expected
     * within 0 to 359 so the modulo stays non-negative.
     */
    public static boolean isSameDirection(int degreeA, int degreeB) {
        int posDiffDegree = Math.abs(((degreeB - degreeA) + 360) % 360);
        if (posDiffDegree > 180) {
            posDiffDegree = 360 - posDiffDegree;
        }
        return posDiffDegree >= 0 && posDiffDegree <= 80;
    }

}
