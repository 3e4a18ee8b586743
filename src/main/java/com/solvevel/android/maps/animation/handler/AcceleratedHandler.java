/*
 * Eased timing with a quadratic curve in elapsed time.
 */
package com.solvevel.android.maps.animation.handler;

/**
 * 变速：easeIn 为 true 时由慢到快，否则由快到慢
 */
public class AcceleratedHandler extends MotionHandler {
	private boolean easeIn;
	private float durationSquared;

	public AcceleratedHandler(long duration, boolean easeIn) {
		super(duration);
		this.easeIn = easeIn;
		this.durationSquared = duration * duration;
	}

	@Override
	public final float computeProgress() {
		long timeFlied = System.currentTimeMillis() - this.startTime;
		// Clamping sets progress to exactly 1.0, which isRunning needs in order to stop; a
		// duration of 0 finishes on the first call without dividing.
		if (timeFlied >= this.duration) {
			this.progress = 1.0F;
		} else if (this.easeIn) {
			// With duration 1000, ease in at 500 ms gives 0.25, and ease out at the same time
			// gives 1 - 0.25 = 0.75.
			this.progress = (timeFlied * timeFlied) / this.durationSquared;
		} else {
			long timeLeft = this.duration - timeFlied;
			this.progress = (this.durationSquared - (timeLeft * timeLeft)) / this.durationSquared;
		}
		return this.progress;
	}
}
