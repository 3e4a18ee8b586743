/*
 * Holds a popup's bounds and its top and bottom bitmaps, with an optional shadow and two alpha
 * values. Each constructor sets the rect and both bitmaps. The alpha values stay at 0.4 and 0.6
 * and shadow stays false unless the matching constructor is used.
 */
package com.solvevel.android.maps;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class PopupBackground {

    Rect bounds;
    Bitmap topBitmap;
    Bitmap bottomBitmap;
    boolean shadow;
    float alphaStart = 0.4f;
    float alphaEnd = 0.6f;
    /** 释放弹出层时是否回收这两张图（弹出层自己载入的图才回收） */
    boolean recycleBitmaps;

    public PopupBackground(Rect bounds,Bitmap topBitmap,Bitmap bottomBitmap) {
       this.bounds = bounds;
       this.topBitmap = topBitmap;
       this.bottomBitmap = bottomBitmap;
    }
    public PopupBackground(Rect bounds,Bitmap topBitmap,Bitmap bottomBitmap,float alphaStart,float alphaEnd) {
       this.bounds = bounds;
       this.topBitmap = topBitmap;
       this.bottomBitmap = bottomBitmap;
       this.alphaStart = alphaStart;
       this.alphaEnd =  alphaEnd;
    }

    public PopupBackground(Rect bounds,Bitmap topBitmap,Bitmap bottomBitmap,boolean shadow) {
       this.bounds = bounds;
       this.topBitmap = topBitmap;
       this.bottomBitmap = bottomBitmap;
       this.shadow = shadow;
    }

}
