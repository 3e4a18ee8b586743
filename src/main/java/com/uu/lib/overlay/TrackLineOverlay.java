/*
 * Draws one green track line of width 6 at a fixed priority of 100. Each setPoints call replaces
 * the previous line, and both setPoints and clear request a render.
 */
package com.uu.lib.overlay;

import android.content.Context;
import android.graphics.Color;

import com.solvevel.android.maps.LineOverlay;
import com.solvevel.android.maps.datamanage.LineGraphic;
import com.solvevel.android.maps.datamanage.LineGraphicParams;

import java.util.ArrayList;

/**
 * 地图上的一条足迹线（绿色）：setPoints 换上足迹的点，clear 去掉
 */
public class TrackLineOverlay extends LineOverlay {

	private static final int TRACK_COLOR = Color.parseColor("#08BE34");

	private static final int TRACK_WIDTH = 6;

	private static final int TRACK_PRIORITY = 100;

	public TrackLineOverlay(Context context, String name) {
		// The overlay name is "MyTrack" followed by the given name; for example, name "1" gives
		// "MyTrack1".
		super("MyTrack" + name, TRACK_PRIORITY);
	}

	/** 换上足迹的点：x 为经度，y 为纬度（度 × 3600 × 2560）；少于两点时不画 */
	public void setPoints(int[] x, int[] y) {
		removeAllLineGraphics();
		// The old line is removed before the checks, so null input, fewer than two points or
		// arrays of unequal length leave the overlay empty rather than showing the previous track.
		if (x == null || y == null || x.length < 2 || x.length != y.length) {
			return;
		}
		LineGraphic line = new LineGraphic();
		// setCoordinates takes latitudes first, so y is passed before x.
		line.setCoordinates(y, x);
		LineGraphicParams params = new LineGraphicParams();
		params.color = TRACK_COLOR;
		params.width = TRACK_WIDTH;
		ArrayList paramsList = new ArrayList();
		paramsList.add(params);
		line.setParams(paramsList);
		addLineGraphics(line);
		requestRender();
	}

	public void clear() {
		removeAllLineGraphics();
		requestRender();
	}
}
