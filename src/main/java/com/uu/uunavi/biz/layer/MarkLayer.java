/*
 * Mirrors the destination layer for favorite points. When the manager reports the mark layer
 * enabled, refresh pulls a marker group from the favorite cache, replaces the items, destroys the
 * old markers and adds one marker per item, titled by name with the label as snippet. Unlike the
 * destination layer, it tolerates a null item list in clear and addMarkers, and it exposes the
 * items so the manager can search them by name.
 */
package com.uu.uunavi.biz.layer;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.cache.FavoriteCache;
import com.uu.uunavi.biz.cache.MarkerGroup;
import com.uu.uunavi.biz.model.ExtraInfo;
import com.uu.uunavi.ui.base.BaseMapActivity;
import com.uu.uunavi.util.geo.GeoUtils;

import java.util.ArrayList;

public class MarkLayer {

	// marker集合
	private ArrayList<Marker> markers;
	// 收藏点
	private ArrayList<ExtraInfo> items;
	
	public MarkLayer() {
		markers = new ArrayList<Marker>();
		items = new ArrayList<ExtraInfo>();
	}

	public void refresh(Context context) {
		// 使用集合管理marker,集合中有marker,删除重新添加
        if (MarkerLayerManager.getInstance().isMarkLayerEnabled()) {
            loadMarkers(context);
        }
	}
	
	private void loadMarkers(Context context) {
		MarkerGroup markerGroup = FavoriteCache.loadGroup(55, true);
		if (markerGroup != null) {
			items = markerGroup.getMarkers();
			removeMarkers();
			addMarkers(context);
		}
	}
	
	public void clear() {
		removeMarkers();
		if (items != null) {
		    items.clear();
		}
	}
	
	private void removeMarkers() {
		synchronized (markers) {
			for (int i = markers.size() - 1; i >= 0; i--) {
				markers.get(i).destroy();
				// The bound check skips the removal when the list has already shrunk below this
				// index, so remove(i) cannot go out of range.
				if (i < markers.size()) {
					markers.remove(i);
				}
			}
			markers.clear();
        }
	}
	
	private void addMarkers(Context context) {
        // A group may yield a null list; then no markers are drawn after the old ones were
        // removed.
        if (items == null) {
            return;
        }
		for (int i = 0; i < items.size(); i++) {
			BitmapDrawable mark = (BitmapDrawable) context.getResources().getDrawable(R.drawable.layer_mark);
			MarkerOptions markeroptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(mark.getBitmap()));
			BaseMapActivity activity = (BaseMapActivity) context;
			Marker marker = activity.getMap().addMarker(markeroptions);
            marker.setTitle(items.get(i).getName());
			marker.setSnippet(items.get(i).getLabel());
			marker.setPosition(GeoUtils.toLatLng(items.get(i).getPoint()));

            synchronized (markers) {
                markers.add(marker);
            }
		}
	}
	
	public ArrayList<Marker> getMarkers() {
		return markers;
	}

    public ArrayList<ExtraInfo> getItems() {
        return items;
    }
}
