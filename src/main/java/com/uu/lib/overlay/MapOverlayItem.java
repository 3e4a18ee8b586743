/*
 * Plain data for one marker: geo point, title, drawable and anchoring, plus the list index that
 * the owning overlay assigns. The drawable and its anchoring are always set together, and
 * setDrawable only forwards to setMarker.
 */
package com.uu.lib.overlay;

import android.graphics.drawable.Drawable;

import com.solvevel.android.util.GeoPoint;

/**
 * 地图标注层上的一个标注：位置、名称和图标。
 * 图标以底边中点（anchorBottom 为 true，针形图标）或中心对准标注点。
 */
public class MapOverlayItem {

	private GeoPoint point;

	private String title;

	private Drawable marker;

	private boolean anchorBottom;

	private int index;

	public GeoPoint getPoint() {
		return point;
	}

	public void setPoint(GeoPoint point) {
		this.point = point;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Drawable getMarker() {
		return marker;
	}

	public void setMarker(Drawable marker, boolean anchorBottom) {
		this.marker = marker;
		this.anchorBottom = anchorBottom;
	}

	public void setDrawable(Drawable drawable, boolean anchorBottom) {
		setMarker(drawable, anchorBottom);
	}

	public boolean isAnchorBottom() {
		return anchorBottom;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Package-private, so only the overlay assigns the index, as the item's position when it is
	 * added.
	 */
	void setIndex(int index) {
		this.index = index;
	}
}
