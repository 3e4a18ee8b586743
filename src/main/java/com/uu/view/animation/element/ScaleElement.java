/*
 * Animates map zoom between two scale values. The constructor converts both scales to fractional
 * table levels through LevelManage, and update blends in level space, then turns the result back
 * into a scale. Each table step therefore takes equal time, rather than the scale value changing
 * linearly.
 */
package com.uu.view.animation.element;

import com.uu.view.MapController;
import com.uu.view.animation.handler.MotionHandler;
import com.uu.view.datamanage.LevelManage;

public class ScaleElement implements IAnimationElement
{
    /**
     * True when the end scale value is larger than the start value, fixed at construction.
     */
    public boolean zoomingIn;

    private float startLevel;
    private float endLevel;
    private MotionHandler motionHandler;

    private MapController mapController;
    
    public ScaleElement(float start, float end, MotionHandler motionHandler, MapController mapController)
    {
        // For example, scale 1000000 becomes level 0 and 500000 becomes level 1.
        this.startLevel = (float) LevelManage.getLevelByScale(start);
        this.endLevel = (float) LevelManage.getLevelByScale(end);
        this.motionHandler = motionHandler;
        this.zoomingIn = (end > start);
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
        float level = this.startLevel + progress * (this.endLevel - this.startLevel);
        // Continuing that example, progress 0.5 gives level 0.5, which converts back to scale
        // 750000.
        double zoom = LevelManage.getScaleByLevel(level);
        this.mapController.setZoomAndRefresh(zoom, false);
    }
}
