/*
 * Yields one ScaleElement from startScale to endScale; while it runs, its zoomingIn flag is what
 * AnimationController.isScaling reports.
 */
package com.uu.view.animation;

import com.uu.view.MapController;
import com.uu.view.animation.element.IAnimationElement;
import com.uu.view.animation.element.ScaleElement;
import com.uu.view.animation.handler.MotionHandler;

public class ZoomAnimation extends Animation {

    private float startScale;
    private float endScale;
    private MotionHandler handler;
    private ScaleElement element;
    private MapController mapController;

    public ZoomAnimation(float startScale, float endScale, MotionHandler handler, MapController mapController) {
        this.startScale = startScale;
        this.endScale = endScale;
        this.handler = handler;
        this.mapController = mapController;
    }

    @Override
    public final boolean isFinished() {
        // Becomes true right after the element is handed out, so the controller removes the
        // animation on the next update while the element keeps running in its slot.
        return (element != null);
    }

    @Override
    public final IAnimationEventListener getListener() {
        return super.getListener();
    }

    @Override
    public final IAnimationElement nextElement() {
        if (element == null) {
            element = new ScaleElement(startScale, endScale, handler, mapController);
            // The handler starts on the first poll, not at construction.
            handler.start();

            return element;
        }
        return null;
    }

}
