/*
 * Callbacks the detectors fire: drag deltas, fling start point and velocity, and pinch scale
 * factor with its focus.
 */
package com.uu.uunavi.photoview.gestures;

/**
 * 在旧版手势识别器的基础上增加了Scale回调
 *
 */
public interface OnGestureListener {

	void onDrag(float dx, float dy);

	void onFling(float startX, float startY, float velocityX, float velocityY);

	void onScale(float scaleFactor, float focusX, float focusY);

}
