/*
 * Immutable holder for one saved map scale, fixed at construction.
 */
package com.uu.lib.map.state;

/**
 * 保存下来的地图状态（比例尺），主地图页打开时按它设置
 */
public class MapState {

	private final double scale;

	public MapState(double scale) {
		this.scale = scale;
	}

	public double getScale() {
		return scale;
	}
}
