package com.uu.view.animation.element;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.view.MapController;
import com.uu.view.animation.handler.MotionHandler;

/**
 * Pans the map centre from one GeoPoint to another, with the MotionHandler's progress deciding how
 * far along the straight line between them each update lands.
 */
public class PositionElement implements IAnimationElement
{
    private GeoPoint start;
    private GeoPoint end;
    private MotionHandler motionHandler;
    
    private MapController mapController;

    public PositionElement(GeoPoint start, GeoPoint end, MotionHandler motionHandler, MapController mapController)
    {
        this.start = start;
        this.end = end;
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
        // Each coordinate offset is cast to int, dropping fractional units, so a span of 7 at
        // progress 0.5 moves 3.
        int deltaX = (int) (progress * (this.end.longitude - this.start.longitude));
        int deltaY = (int) (progress * (this.end.latitude - this.start.latitude));
        // A new GeoPoint is built each update from the start point plus the offsets, so the start
        // and end points are never changed.
        GeoPoint geoPoint = new GeoPoint(this.start.latitude + deltaY, this.start.longitude + deltaX);
        this.mapController.centerOn(geoPoint, false);
    }
}
