/*
 * Planar geometry on Points: triangle area by Heron's formula, an even-odd point-in-polygon test,
 * a hit test on a square built around a point, Euclidean distance, and a strict bounds check
 * against a Rect.
 */
package com.solvevel.uuindoor.util;

import com.solvevel.uuindoor.constant.Constant;

import java.util.ArrayList;
import java.util.List;

public class PolyUtil {
    //利用海伦公式，计算三角形面积
    public static  double getTriangleArea(Point point1, Point point2, Point point3) {
        double a, b, c;
        double s;
        a = Math.sqrt((point1.x - point2.x) * (point1.x - point2.x) + (point1.y - point2.y) * (point1.y - point2.y));
        b = Math.sqrt((point1.x - point3.x) * (point1.x - point3.x) + (point1.y - point3.y) * (point1.y - point3.y));
        c = Math.sqrt((point3.x - point2.x) * (point3.x - point2.x) + (point3.y - point2.y) * (point3.y - point2.y));
        // s is the half-perimeter; a 3-4-5 triangle gives s = 6 and sqrt(6*3*2*1) = 6.
        s = 0.5 * (a + b + c);
        return Math.sqrt(s * (s - a) * (s - b) * (s - c));
    }


    public static boolean pointIntPolygon(Point point, List<Point> arr) {
        int i, j;
        boolean result = false;
        // j trails i and starts at the last vertex, so each pass checks the edge from arr[j] to
        // arr[i], including the closing edge; an empty list returns false.
        for (i = 0, j = arr.size() - 1; i < arr.size(); j = i++) {
            // The edge must straddle the horizontal line through the point, with one end strictly
            // below and the other at or above it, so a shared vertex is not counted twice.
            if ((arr.get(i).y < point.y && arr.get(j).y >= point.y) || (arr.get(j).y < point.y && arr.get(i).y >= point.y)) {
                if (arr.get(i).x <= point.x || arr.get(j).x <= point.x) {
                    // Toggles when the edge crosses that line left of the point; for the square
                    // (0,0),(2,0),(2,2),(0,2) and the point (1,1), only the left edge flips it,
                    // which gives true.
                    result ^= (arr.get(i).x + (point.y - arr.get(i).y) / (arr.get(j).y - arr.get(i).y) * (arr.get(j).x - arr.get(i).x) < point.x);
                }
            }
        }
        return result;
    }

    public static boolean rectContainsPoint(Point pointBase, Point point, float drawWidth) {
        //这里想根据点距离和dpi得到边长
        float pixelPerMeter = 0.5f * (Constant.DPI / 2.54f);
        // Constant.DPI cancels out and leaves 500 * drawWidth as the half side, so drawWidth 2
        // gives a square 2000 wide centred on pointBase.
        float weightInMeter = ((drawWidth / (Constant.DPI / 2.54f)) * pixelPerMeter) * 1000;
        Point left_top = new Point(pointBase.x - weightInMeter, pointBase.y + weightInMeter);
        Point left_bottom = new Point(pointBase.x - weightInMeter, pointBase.y - weightInMeter);
        Point right_top = new Point(pointBase.x + weightInMeter, pointBase.y + weightInMeter);
        Point right_bottom = new Point(pointBase.x + weightInMeter, pointBase.y - weightInMeter);
        List<Point> polyPoints = new ArrayList<>();
        polyPoints.add(left_top);
        polyPoints.add(left_bottom);
        polyPoints.add(right_bottom);
        polyPoints.add(right_top);
        polyPoints.add(left_top);
        return pointIntPolygon(point, polyPoints);


    }

    // Calculates the distance between two points (given the x,y coordinates).
    public static float getDistance(Point point1, Point point2) {
        float dx = point1.x - point2.x;
        float dy = point1.y - point2.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * 判断某点是否在某一个矩形内.
     */
    public static boolean isPointInBounds(Point position, Rect rect) {
        // All comparisons are strict, so a point lying on any bound is reported outside.
        return position.x < rect.h2 && position.x > rect.h4 && position.y > rect.h3 && position.y < rect.h1;
    }
}
