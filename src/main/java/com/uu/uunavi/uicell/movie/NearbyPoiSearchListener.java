/*
 * Takes a POI search result, gets a place name from placeName and, when there is one, writes it
 * into the select-cinema footer on the UI thread. errCode is not read.
 */
package com.uu.uunavi.uicell.movie;

import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.search.beans.SearchListener;
import com.solvevel.android.search.poi.PoiSearchRequire;

import java.util.List;

/**
 * 页脚的所在位置：拾取到的当前位置的地名（拾取不到时保持原样）
 */
public final class NearbyPoiSearchListener extends SearchListener {

	private final CellMovieSelectCinema activity;

	NearbyPoiSearchListener(CellMovieSelectCinema activity) {
		this.activity = activity;
	}

	@Override
	public void onGetPoiResult(PoiSearchRequire poireq, PoiResult result, int errCode) {
		final String name = placeName(result);
		if (name == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.footerText.setText(name);
			}
		});
	}

	/** 拾取到的第一个地点的地址（没有时为名称）；什么也没拾取到时为null */
	public static String placeName(PoiResult result) {
		// Null comes back at three points: no result, no normal result, or a null or empty POI
		// list. The caller then leaves the footer alone.
		if (result == null || result.asNormalResult() == null) {
			return null;
		}
		List pois = result.asNormalResult().getPoiInfoList();
		if (pois == null || pois.isEmpty()) {
			return null;
		}
		PoiInfo poi = (PoiInfo) pois.get(0);
		// Only the first POI is used. A null or zero-length address falls back to its name.
		return poi.getAddress() != null && poi.getAddress().length() > 0 ? poi.getAddress() : poi.getName();
	}
}
