/*
 * Holds one map icon for IconOverlayBO: its point, title, drawable and a category that overlay
 * removal matches on. The visible flag decides whether the overlay recycles the drawable's bitmap,
 * and state becomes the item's vertical anchor.
 */
package com.uu.uunavi.biz.bo;

import android.graphics.drawable.Drawable;

import com.uu.common.geometry.bean.GeoPoint;

public class IconInfoBO {
	
	public IconInfoBO()
	{
		
	};
	
	private int category;
	/**
	 * There is no setter, so every icon reports 1, which createItem copies into the item layer.
	 */
	private int priority = 1;
	private String title;
	private GeoPoint point;
	private Float weight;
	private Drawable icon;
	private boolean visible;
	/**
	 * Zero until resetState sets it to -38; createItem uses it as anchorY.
	 */
	private short state;
	
	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getPriority() {
		return priority;
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public void setPoint(GeoPoint point) {
		this.point = point;
	}

	public Float getWeight() {
		return weight;
	}
	
	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
		this.visible = true;
	}

	public void setIcon(Drawable icon, boolean visible) {
		this.icon = icon;
		this.visible = visible;
	}
	
	public boolean isVisible() {
		return visible;
	}
	
	public void resetState() {
		this.state = -38;
	}

	/**
	 * 点击效果: the tapped icon stands lifted on the anchor that resetState gives.
	 */
	public void startTapAnimation() {
		resetState();
	}

	public short getState() {
		return state;
	}
}
