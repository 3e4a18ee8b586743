/*
 * Axis-aligned rectangle stored as a left-bottom and a right-top Point: left and right come from
 * x, top and bottom from y. Constructors fall back to two origin points on null input, and the
 * getters and setters work on the stored Point objects directly, so changes made through them show
 * up in the rect.
 */
package com.solvevel.uuindoor.util;

public class GeoRect {
    Point pointLB;
    Point pointRT;

    public GeoRect() {
        pointLB = new Point(0f, 0f);
        pointRT = new Point(0f, 0f);
    }

    public GeoRect(Point pointLB, Point pointRT) {
        if (pointLB == null || pointRT == null) {
            this.pointLB = new Point(0f, 0f);
            this.pointRT = new Point(0f, 0f);
        } else {
            this.pointLB = pointLB;
            this.pointRT = pointRT;
        }
    }

    /**
     * Parameters go into the Point constructor as (left, bottom) and (right, top), in (x, y)
     * order.
     */
    public GeoRect(int left, int top, int right, int bottom) {
        pointLB = new Point(left, bottom);
        pointRT = new Point(right, top);
    }

    public GeoRect(GeoRect geoRect) {
        if (geoRect == null) {
            pointLB = new Point(0f, 0f);
            pointRT = new Point(0f, 0f);
        } else {
            // Builds new Point objects from the source's corners, so this rect does not hold the
            // source's Point references.
            pointLB = new Point(new Point(geoRect.pointLB));
            pointRT = new Point(new Point(geoRect.pointRT));
        }
    }

    public float centerX() {
        return (pointLB.x + pointRT.x) / 2;
    }

    public float centerY() {
        return (pointLB.y + pointRT.y) / 2;
    }

    /**
     * Builds a new Point from the two midpoints; for example LB (0, 0) and RT (4, 2) give (2, 1).
     */
    public Point center() {
        return new Point(centerX(), centerY());
    }


    /**
     * Returns the stored Point itself, so changing its fields moves this rect's corner.
     */
    public Point getPointLB() {
        return pointLB;
    }

    public void setPointLB(Point pointLB) {
        this.pointLB = pointLB;
    }

    public Point getPointRT() {
        return pointRT;
    }

    public void setPointRT(Point pointRT) {
        this.pointRT = pointRT;
    }

    public float getLeft() {
        return pointLB.x;
    }

    public float getRight() {
        return pointRT.x;
    }

    public float getTop() {
        return pointRT.y;
    }

    public float getBottom() {
        return pointLB.y;
    }

    /**
     * Writes into the existing corner Point; a Point passed in through the two-Point constructor
     * or a setter stays shared, so the caller sees this change too.
     */
    public void setLeft(int value) {
        pointLB.x = value;
    }

    public void setRight(int value) {
        pointRT.x = value;
    }

    public void setTop(int value) {
        pointRT.y = value;
    }

    public void setBottom(int value) {
        pointLB.y = value;
    }

    public String toString() {
        String str =
                new String("LB:" + pointLB.x + "," + pointLB.y + "RT:" + pointRT.x + "," + pointRT.y);
        return str;
    }

    /**
     * Equal when both corners compare equal through Point.equals; null or any non-GeoRect gives
     * false.
     */
    public boolean equals(Object rect) {
        if (rect != null && (rect instanceof GeoRect)) {
            GeoRect geoR = (GeoRect) rect;
            if (this.pointLB.equals(geoR.pointLB) && this.pointRT.equals(geoR.pointRT))
                return true;
            else
                return false;
        } else
            return false;

    }
}
