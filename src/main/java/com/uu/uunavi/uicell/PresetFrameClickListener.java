/*
 * The start and end frames share this listener. The startFrame view id picks action 1 for
 * RoutePlacePick.pick, and any other view picks action 2.
 */
package com.uu.uunavi.uicell;

import android.view.View;

import com.uu.uunavi.R;

/**
 * 起点、终点的框：点起点框选起点，点终点框选终点
 */
class PresetFrameClickListener implements View.OnClickListener {

	private final CellRouteEdit edit;

	PresetFrameClickListener(CellRouteEdit edit) {
		this.edit = edit;
	}

	@Override
	public void onClick(View v) {
		RoutePlacePick.pick(edit, v.getId() == R.id.startFrame ? (byte) 1 : (byte) 2);
	}
}
