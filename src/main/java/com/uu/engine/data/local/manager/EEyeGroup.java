/*
 * Wraps the list it is given without copying it, so changes made through getPoints show up in the
 * group; only classes in this package can build one.
 */
package com.uu.engine.data.local.manager;

import com.uu.model.PointInfo;

import java.util.List;

/**
 * 某类型收藏的电子眼
 */
public class EEyeGroup {

	private final List<PointInfo> points;

	EEyeGroup(List<PointInfo> points) {
		this.points = points;
	}

	public List<PointInfo> getPoints() {
		return points;
	}
}
