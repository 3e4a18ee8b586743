/*
 * Ease-out timing. Progress rises quickly at first and slows as it nears 1, following 1 -
 * (timeLeft / duration)^2.
 */
package com.uu.view.animation.handler;

public class AcceleratedHandler extends MotionHandler
{
    /**
     * Nothing in this class sets easeIn, so the ease-out branch is the one used.
     */
    private boolean easeIn = false;
    private float durationSquared;

    public AcceleratedHandler(long duration)
    {
        super(duration);
        this.durationSquared = duration * duration;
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
        else if (this.easeIn)
        {
            this.progress = (timeFlied * timeFlied) / this.durationSquared;
        }
        else
        {
            long timeLeft = this.duration - timeFlied;
            // With a duration of 1000 ms and 500 ms elapsed, timeLeft is 500 and progress is
            // (1000000 - 250000) / 1000000 = 0.75.
            this.progress = (this.durationSquared - (timeLeft * timeLeft)) / this.durationSquared;
        }
        return this.progress;
    }
}
