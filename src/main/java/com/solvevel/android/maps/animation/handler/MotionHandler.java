/*
 * Base timing object: start() records the start time, computeProgress() updates the shared
 * progress field, and isRunning reads that field.
 */
package com.solvevel.android.maps.animation.handler;

/**
 * 把动画开始后经过的时间换算成 0 到 1 的进度
 */
public abstract class MotionHandler {
	protected long duration;
	protected long startTime;
	protected float progress;

	public MotionHandler(long duration) {
		this.duration = duration;
	}

	public abstract float computeProgress();

	public final void start() {
		this.startTime = System.currentTimeMillis();
	}

	/**
	 * 进度到 1 之前都在运行
	 */
	public final boolean isRunning() {
		// Progress starts at 0 and changes only in computeProgress, so this stays true until an
		// update lands at or past the duration.
		return Float.compare(this.progress, 1.0F) != 0;
	}
}
