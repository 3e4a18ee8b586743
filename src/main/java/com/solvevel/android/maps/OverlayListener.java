/*
 * Runs on BlockLoader's worker thread. The overlay builds its data for the block, scale and screen
 * rect, and a render is then requested so the GL thread draws it.
 */
package com.solvevel.android.maps;

import com.solvevel.android.maps.datamanage.BlockId;
import com.solvevel.android.util.GeoRect;

/**
 * 后台生成线图层的绘制数据，做完请求重画
 */
class OverlayListener implements BlockLoader.Listener {
	private LineOverlay overlay;

	OverlayListener(LineOverlay overlay) {
		this.overlay = overlay;
	}

	public void onLoad(BlockId blockId, String key, int scale, double meterPerUnit, GeoRect rect) {
		overlay.makeData(blockId, scale, meterPerUnit, rect);
		overlay.requestRender();
	}
}
