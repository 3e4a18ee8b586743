/*
 * Mutable 2D float vector; the two-point constructor normalizes to unit length, and getrsVector
 * gives a perpendicular.
 */
package com.solvevel.uuindoor.util;

public class Vector {

    public Vector() {
    }

    public Vector(Point start, Point end) {
        this.x = end.x - start.x;
        this.y = end.y - start.y;

        getRVector();

    }

    public Vector(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float x, y;

    public void getRVector() {
        // Equal points give zero length, so both components become NaN.
        float ld = (float) Math.sqrt(x * x + y * y);
        this.x = this.x / ld;
        this.y = this.y / ld;
    }

    public Vector getrsVector() {
        // (1, 0) becomes (0, -1).
        Vector vector = new Vector(this.y, -this.x);

        return vector;
    }
}
