/*
 * Turns a raw list of cinemas into overlay items with numbered blue markers. Each number comes
 * from the cinema's list position, not from how many markers have been made.
 */
package com.uu.lib.map;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.uu.engine.user.movie.model.Cinema;
import com.uu.lib.overlay.MapOverlayItem;
import com.uu.uunavi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 影院结果做成地图标注：第 i 家用带序号 i + 1 的图标，标题为影院名称；没有位置的影院不标
 */
public class MapHelper {

	public static List<MapOverlayItem> buildMarkers(Context context, List cinemas) {
		List<MapOverlayItem> items = new ArrayList<MapOverlayItem>();
		if (cinemas == null) {
			return items;
		}
		for (int i = 0; i < cinemas.size(); i++) {
			// Every element must be a Cinema, or the cast throws ClassCastException.
			Cinema cinema = (Cinema) cinemas.get(i);
			// Skipping leaves the numbering unchanged for the rest: after a cinema without a
			// location at index 1, the next one still shows "3", leaving a gap.
			if (cinema.getLocation() == null) {
				continue;
			}
			MapOverlayItem item = new MapOverlayItem();
			item.setPoint(cinema.getLocation());
			item.setTitle(cinema.getName());
			item.setMarker(new BitmapDrawable(context.getResources(),
					MapUtils.createMarkerBitmap(context, i, R.drawable.poi_blue_item)), true);
			items.add(item);
		}
		return items;
	}
}
