/*
 * Holds the display state for one eye marker, with a clone written by hand.
 */
package com.uu.uunavi.biz.bo;

import com.uu.common.geometry.bean.GeoPoint;

public class EEyeDisplayInfoBo {
	private int kind;
	private boolean visible= false;
	private byte alpha = 0;
	private int offsetX = 0;
	private int offsetY = 0;	
	private int level = 0;
	private GeoPoint location = new GeoPoint(0,0);
	
	/**
	 * Builds the copy field by field instead of calling Object.clone. The copy gets a new
	 * GeoPoint, so changing its location leaves the original's location unchanged.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		EEyeDisplayInfoBo  cloned = new EEyeDisplayInfoBo();
		cloned.kind = this.kind;
		cloned.visible = this.visible;
		cloned.alpha = this.alpha;
		cloned.offsetX = this.offsetX;
		cloned.offsetY = this.offsetY;
		cloned.level = this.level;
		GeoPoint locationCopy = new GeoPoint(this.location.longitude, this.location.latitude);
		cloned.location = locationCopy;
		return cloned;
	}
}
