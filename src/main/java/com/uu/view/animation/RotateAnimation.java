/*
 * Fed to the AnimationController like the other single-element animations; its AngleElement
 * occupies the container's angle slot and sets State.hasAngle while it runs.
 */
package com.uu.view.animation;

import com.uu.view.MapController;
import com.uu.view.animation.element.AngleElement;
import com.uu.view.animation.element.IAnimationElement;
import com.uu.view.animation.handler.MotionHandler;

/**
 * Produces one AngleElement going from startAngle to endAngle. It counts as finished once that
 * element has been handed out.
 */
public class RotateAnimation extends Animation {

    private float startAngle;
    private float endAngle;
    private MotionHandler handler;
    private AngleElement element;
    private MapController mapController;

    public RotateAnimation(float startAngle, float endAngle, MotionHandler handler, MapController mapController) {
        this.startAngle = startAngle;
        this.endAngle = endAngle;
        this.handler = handler;
        this.mapController = mapController;
    }

    @Override
    public final boolean isFinished() {
        return (element != null);
    }

    @Override
    public final IAnimationEventListener getListener() {
        // Delegates unchanged; the override only makes the method final.
        return super.getListener();
    }

    @Override
    public final IAnimationElement nextElement() {
        if (element == null) {
            element = new AngleElement(startAngle, endAngle, handler, mapController);
            // Starting the handler here ties the rotation's start to the first poll rather than to
            // construction, and a later call returns null without restarting it.
            handler.start();
            return element;
        }
        return null;
    }

}
