/*
 * Computes a 2D offset vector from neighbouring coordinates. At an end it is the segment from
 * index 0 to index 1 turned a quarter turn; in the middle it lies between the two adjoining edges,
 * is flipped by the turn direction and is stretched by 1/sin of an angle. makeOffset adds
 * fallbacks for sharp and straight corners.
 */
package com.solvevel.uuindoor.util;

public class Triangularization {
    /**
     * START and END read two array entries and every other type reads three; a null type also
     * takes the middle branch.
     */
    public Point makeOffsetWithoutFallbacks(float[] x_arr, float[] y_arr, Triangularization_PointPositionType pointPositionType) {
        Point result = new Point();
        if (pointPositionType == Triangularization_PointPositionType.Triangularization_PointPositionType_START) {
            Vector v1 = new Vector(x_arr[1] - x_arr[0], y_arr[1] - y_arr[0]);
            v1.getRVector();
            // (v1.y, -v1.x) is v1 turned a quarter turn clockwise, so v1 = (1, 0) gives (0, -1).
            result.x = v1.y;
            result.y = v1.x * (-1);
        } else if (pointPositionType == Triangularization_PointPositionType.Triangularization_PointPositionType_END) {
            // END repeats the START computation on indices 0 and 1, so the caller decides the
            // order of the points.
            Vector v1 = new Vector(x_arr[1] - x_arr[0], y_arr[1] - y_arr[0]);
            v1.getRVector();
            result.x = v1.y;
            result.y = v1.x * (-1);

        } else {
            float x0 = x_arr[0], y0 = y_arr[0];
            float x1 = x_arr[1], y1 = y_arr[1];
            float x2 = x_arr[2], y2 = y_arr[2];
            // Sign of the turn at the middle point: (0,0), (1,0), (1,1) gives det = -1, so flag is
            // 1 and vc is flipped; collinear points with det 0 are flipped too.
            float det = (x2 - x0) * (y1 - y0) - (x1 - x0) * (y2 - y0);
            int flag = det > 0 ? 0 : 1;//判断三点的转向
            // v1 runs from the middle point back to the first point, and v2 runs on to the third.
            Vector v1 = new Vector(x0 - x1, y0 - y1);
            v1.getRVector();
            Vector v2 = new Vector(x2 - x1, y2 - y1);
            v2.getRVector();
            float dot = v1.x * v2.x + v1.y * v2.y;
            Vector vc = new Vector(v1.x + v2.x, v1.y + v2.y);
            vc.getRVector();
            if (flag != 0) {
                vc.x *= -1;
                vc.y *= -1;
            }
            result.x = vc.x;
            result.y = vc.y;
            // Negated dot product of result with v1, read as a cosine; angle turns its acos into
            // degrees, using 3.14 for pi.
            double squardDot = result.x * v1.x * (-1) + result.y * v1.y * (-1);
            double angle = Math.acos(squardDot) / 3.14 * 180;
            if (angle > 15) {
                // 1/sqrt(1 - squardDot²) is the reciprocal sine: squardDot 0.5 gives about 60
                // degrees and a factor of about 1.155, and at 15 degrees or less nothing is
                // scaled.
                double para = 1.0 / Math.sqrt(1 - squardDot * squardDot);
                result.x *= para;
                result.y *= para;
            }


        }

        return result;
    }

    public Point makeOffset(float[] x_arr, float[] y_arr, Triangularization_PointPositionType pointPositionType) {
        Point result = new Point();
        if (pointPositionType == Triangularization_PointPositionType.Triangularization_PointPositionType_START) {
            Vector v1 = new Vector(x_arr[1] - x_arr[0], y_arr[1] - y_arr[0]);
            v1.getRVector();
            result.x = v1.y;
            result.y = v1.x * (-1);
        } else if (pointPositionType == Triangularization_PointPositionType.Triangularization_PointPositionType_END) {
            Vector v1 = new Vector(x_arr[1] - x_arr[0], y_arr[1] - y_arr[0]);
            v1.getRVector();
            result.x = v1.y;
            result.y = v1.x * (-1);
        } else {
            float x0 = x_arr[0], y0 = y_arr[0];
            float x1 = x_arr[1], y1 = y_arr[1];
            float x2 = x_arr[2], y2 = y_arr[2];
            float det = (x2 - x0) * (y1 - y0) - (x1 - x0) * (y2 - y0);
            int flag = det > 0 ? 0 : 1;//判断三点的转向
            Vector v1 = new Vector(x0 - x1, y0 - y1);
            v1.getRVector();
            Vector v2 = new Vector(x2 - x1, y2 - y1);
            v2.getRVector();
            float dot = v1.x * v2.x + v1.y * v2.y;
            Vector vc = new Vector(v1.x + v2.x, v1.y + v2.y);
            vc.getRVector();
            //特殊处理
            if (dot > 0.98480775301221) {//两向量夹角过小时特殊处理  暂做直接返回处理
                vc.x = -1 * v1.y;
                vc.y = v1.x;
                result.x = vc.x;
                result.y = vc.y;
            } else if (!(vc.x > 0.005) && !(vc.x < -0.005) && !(vc.y > 0.005) && !(vc.y < -0.005)) {//180º 三点共线特殊处理 暂做直接返回处理
                vc.x = -1 * v1.y;
                vc.y = v1.x;
                result.x = vc.x;
                result.y = vc.y;
            } else {
                if (flag != 0) {
                    vc.x *= -1;
                    vc.y *= -1;
                }
                result.x = vc.x;
                result.y = vc.y;
                double squardDot = result.x * v1.x * (-1) + result.y * v1.y * (-1);
                double angle = Math.acos(squardDot) / 3.14 * 180;
                if (angle > 15) {
                    double para = 1.0 / Math.sqrt(1 - squardDot * squardDot);
                    result.x *= para;
                    result.y *= para;
                }
            }


        }

        return result;
    }
}
