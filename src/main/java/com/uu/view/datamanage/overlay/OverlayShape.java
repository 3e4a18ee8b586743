package com.uu.view.datamanage.overlay;

import com.uu.common.geometry.bean.GeoRect;

/**
 * A rectangle of the map drawn as an outline with its inside marked: one diagonal (a slash from
 * the top left to the bottom right) or both (a cross).
 */
public class OverlayShape {

	public enum Style {
		STYLE_LEFT_SLASH, STYLE_CROSS
	}

	public final GeoRect bounds;
	public final Style style;

	public OverlayShape(GeoRect bounds, Style style) {
		this.bounds = bounds;
		this.style = style;
	}
}
