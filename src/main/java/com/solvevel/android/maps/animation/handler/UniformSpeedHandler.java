/*
 * Linear timing: with duration 400, progress is 0.25 at 100 ms after start(), and from 400 ms on
 * it is clamped to exactly 1.
 */
package com.solvevel.android.maps.animation.handler;

/**
 * 匀速：进度与经过的时间成正比
 */
public class UniformSpeedHandler extends MotionHandler {

	public UniformSpeedHandler(long duration) {
		super(duration);
	}

	@Override
	public final float computeProgress() {
		long timeFlied = System.currentTimeMillis() - this.startTime;
		if (timeFlied >= this.duration) {
			this.progress = 1.0F;
		} else {
			this.progress = (float) timeFlied / (float) this.duration;
		}
		return this.progress;
	}
}
