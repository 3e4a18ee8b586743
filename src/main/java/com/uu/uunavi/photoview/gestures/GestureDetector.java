/*
 * Common interface for the versioned detectors: touch events go in, scale and drag state come out,
 * and callbacks go through one listener.
 */
package com.uu.uunavi.photoview.gestures;

import android.view.MotionEvent;

/**
 * 基于系统手势识别器接口,对旧版识别器进行了拓展
 *
 */
public interface GestureDetector {

	void setOnGestureListener(OnGestureListener listener);

    boolean isScaling();

    boolean isDragging();

    boolean onTouchEvent(MotionEvent ev);

}
