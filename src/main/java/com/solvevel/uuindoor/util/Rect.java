package com.solvevel.uuindoor.util;

/**
 * 矩形范围: h1 上, h2 右, h3 下, h4 左.
 */
public class Rect {
    public float h1;
    public float h2;
    public float h3;
    public float h4;

    public Rect() {

    }

    public Rect(float minX, float minY, float maxX, float maxY) {
        this.h4 = minX;
        this.h3 = minY;
        this.h2 = maxX;
        this.h1 = maxY;
    }
}
