/*
 * Base for map overlays. OverlayList assigns mapView and drawParams, populate rebuilds draw data
 * when isValidated reports a change, and clearValidate resets that state. draw issues the GL calls
 * and freeTexture releases GL resources. Taps and touches return false unless a subclass overrides
 * them.
 */
package com.solvevel.android.maps;

import android.graphics.PointF;
import android.view.MotionEvent;

public abstract class Overlay {

    protected MapView mapView;
    protected DrawParams drawParams;
    private int priorityLevel;
    protected abstract void clearValidate();

    protected abstract void draw(DrawParams params);

    public abstract void freeTexture();

    public int getPriorityLevel() {
        return priorityLevel;
    }

    protected abstract boolean isValidated();

    public boolean onTap(PointF p) {
        return false;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    protected abstract void populate();

    public void setPriorityLevel(int priorityLevel) {
        this.priorityLevel = priorityLevel;
    }

}
