/*
 * Line overlay named "MyTrack" plus the given name, hidden when built, with its color parsed from
 * a fixed hex string.
 */
package com.uu.uunavi.biz.bo;

import android.graphics.Color;

import com.uu.view.LineOverlay;

public class TrackLineOverlayBo extends LineOverlay {
	public int color;

	public TrackLineOverlayBo(String name) {
		super("MyTrack" + name, 100);
		color = Color.parseColor("#08BE34");
		hide();
	}
}
