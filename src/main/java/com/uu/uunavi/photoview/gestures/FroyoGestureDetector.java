/*
 * Adds pinch scaling to the pointer-tracking detector. Every event goes first to a platform
 * ScaleGestureDetector and then to the parent's drag and fling handling. The scale detector's
 * onScale callback forwards finite scale factors and the focus point to the shared listener.
 */
package com.uu.uunavi.photoview.gestures;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(Build.VERSION_CODES.FROYO)
public class FroyoGestureDetector extends EclairGestureDetector {

    protected final ScaleGestureDetector scaleDetector;

    public FroyoGestureDetector(Context context) {
        super(context);

        ScaleGestureDetector.OnScaleGestureListener mScaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Returning false for a NaN or infinite factor leaves the detector's previous span
                // in place, so the next factor is measured from it.
                boolean result = false;

                float scaleFactor = detector.getScaleFactor();

                // Scale by scaling factor
                if (!Float.isNaN(scaleFactor) && !Float.isInfinite(scaleFactor)) {
                	listener.onScale(scaleFactor,
                            detector.getFocusX(), detector.getFocusY());
                    result = true;
                }

                return result;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Accepting every scale start lets onScale run for each pinch.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        };
        scaleDetector = new ScaleGestureDetector(context,
                mScaleListener);
    }

    @Override
    public final boolean isScaling() {
        // True while the platform detector is inside a pinch gesture.
        return scaleDetector.isInProgress();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
    	scaleDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

}
