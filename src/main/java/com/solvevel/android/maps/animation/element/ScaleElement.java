/*
 * Animates the map scale by interpolating in fractional zoom levels rather than raw scales,
 * converting back to a scale each frame.
 */
package com.solvevel.android.maps.animation.element;

import com.solvevel.android.maps.MapController;
import com.solvevel.android.maps.animation.handler.MotionHandler;
import com.solvevel.android.maps.datamanage.LevelManage;

/**
 * 比例尺从 start 变到 end，在级别上插值
 */
public class ScaleElement implements IAnimationElement {
	private double startLevel;
	private double endLevel;
	private MotionHandler motionHandler;
	private MapController mapController;

	public ScaleElement(float start, float end, MotionHandler motionHandler, MapController mapController) {
		// Working in levels gives each zoom step equal time. For example, going from 100000 to
		// 50000 (levels 3 to 4), progress 0.5 gives level 3.5, which is scale 75000.
		this.startLevel = LevelManage.scaleToLevel(start);
		this.endLevel = LevelManage.scaleToLevel(end);
		this.motionHandler = motionHandler;
		this.mapController = mapController;
	}

	public final boolean isRunning() {
		return this.motionHandler.isRunning();
	}

	public final void update() {
		float progress = this.motionHandler.computeProgress();
		double level = this.startLevel + progress * (this.endLevel - this.startLevel);
		this.mapController.setMapScale(LevelManage.levelToScale(level), false);
	}
}
