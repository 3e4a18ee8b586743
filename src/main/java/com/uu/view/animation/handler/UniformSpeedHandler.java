/*
 * Linear timing: progress is elapsed time divided by duration.
 */
package com.uu.view.animation.handler;

public class UniformSpeedHandler  extends MotionHandler
{
    public UniformSpeedHandler(long duration)
    {
        super(duration);
    }

    @Override
    public final float computeProgress()
    {
        long currentTime = System.currentTimeMillis();
        long timeFlied = currentTime - this.startTime;
        if (timeFlied > this.duration)
        {
            this.progress = 1.0F;
        }
        else
        {
            // For example, 250 ms of a 1000 ms duration gives 0.25. Once the duration is passed,
            // progress is pinned to 1.0, which ends isRunning.
            this.progress = ((float) timeFlied / (float) this.duration);
        }
        return this.progress;
    }
}
