/*
 * Base timing for animations. Subclasses map elapsed time since start to a progress value from 0
 * to 1.
 */
package com.uu.view.animation.handler;

public abstract class MotionHandler
{
	protected long duration;
	protected long startTime;
	protected float progress;

	public MotionHandler(long duration)
	{
		this.duration = duration;
	}

	public abstract float computeProgress();

	public final void start()
	{
		this.startTime = System.currentTimeMillis();
	}

	public final boolean isRunning()
	{
		// Stays true until computeProgress has stored exactly 1.0. A fresh handler, with progress
		// 0, therefore counts as running.
		return Float.compare(this.progress, 1.0F) != 0;
	}
}
