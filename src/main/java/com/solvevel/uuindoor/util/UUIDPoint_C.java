package com.solvevel.uuindoor.util;

/**
 * Point结构
 *
 */
public class UUIDPoint_C {
    public float x;
    public float y;
    public float z;

    /**
     * z stays 0.
     */
    public UUIDPoint_C(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public UUIDPoint_C(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public UUIDPoint_C() {

    }

    /**
     * Copies x, y and z. point must be non-null.
     */
    public UUIDPoint_C(Point point) {
        this.x = point.x;
        this.y = point.y;
        this.z = point.z;
    }
}
