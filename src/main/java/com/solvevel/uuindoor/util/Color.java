/*
 * Mutable RGBA colour whose components are floats, with a conversion to an Android packed ARGB
 * int.
 */
package com.solvevel.uuindoor.util;

/**
 * 颜色, 各分量为 0..1 的浮点数 (供 GLES20.glUniform4f 使用).
 */
public class Color {
    public float red;
    public float green;
    public float blue;
    public float alpha;

    public Color(float red, float green, float blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    /**
     * @return android 的 ARGB 颜色值
     */
    public int getColor() {
        // Each component is scaled to 0..255 and rounded; for example 0.5 gives 127.5, which
        // rounds to 128. Components outside 0..1 are passed to argb unchecked.
        return android.graphics.Color.argb(Math.round(alpha * 255), Math.round(red * 255),
                Math.round(green * 255), Math.round(blue * 255));
    }
}
