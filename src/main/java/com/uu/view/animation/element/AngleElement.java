/*
 * Turns a MotionHandler's progress into a map rotation. Each update reads the handler's current
 * progress, places the angle that far between the start and end angles, and passes it to the
 * MapController without delay. isRunning just asks the handler.
 */
package com.uu.view.animation.element;

import com.uu.view.MapController;
import com.uu.view.animation.handler.MotionHandler;

public class AngleElement implements IAnimationElement
{
    private float startAngle;
    private float endAngle;
    private MotionHandler motionHandler;

    private MapController mapController;

    public AngleElement(float startAngle, float endAngle, MotionHandler motionHandler, MapController mapController)
    {
        this.startAngle = startAngle;
        this.endAngle = endAngle;
        this.motionHandler = motionHandler;
        this.mapController = mapController;
    }

    @Override
    public final boolean isRunning()
    {
       return this.motionHandler.isRunning();
    }

    @Override
    public final void update()
    {
        float progress = this.motionHandler.computeProgress();
        // Angles are blended directly with no wrap at 360, so 350 to 10 at progress 0.5 gives 180.
        // A 0 to 90 turn at 0.5 gives 45.
        float rotation = this.startAngle + progress * (this.endAngle - this.startAngle);
        this.mapController.setRotationAndRefresh(rotation, false);
    }
}
