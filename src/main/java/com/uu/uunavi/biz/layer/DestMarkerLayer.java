/*
 * Keeps one map marker per favorite destination. When the manager reports the destination layer
 * enabled, refresh loads the destination list from the sync store, destroys the current markers
 * and draws a fresh set on the activity's map. The markers list is shared through getMarkers, and
 * every change to it is made while holding its own lock; clear removes the markers and empties the
 * items.
 */
package com.uu.uunavi.biz.layer;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.favorite.FavoriteBundle;
import com.uu.uunavi.biz.favorite.FavoriteDestination;
import com.uu.uunavi.biz.favorite.SyncDao;
import com.uu.uunavi.ui.base.BaseMapActivity;
import com.uu.uunavi.util.geo.GeoUtils;

import java.util.ArrayList;

public class DestMarkerLayer {

	// marker集合
	private ArrayList<Marker> markers;
	// 目的地
	private ArrayList<FavoriteDestination> items;
	
	public DestMarkerLayer() {
		markers = new ArrayList<Marker>();
		items = new ArrayList<FavoriteDestination>();
	}

	public void refresh(Context context) {
		// 使用集合管理marker,集合中有marker,删除重新添加
        if (MarkerLayerManager.getInstance().isDestLayerEnabled()) {
            loadMarkers(context);
        }
	}
	
	/**
	 * If no record comes back, the previous items and markers stay on the map unchanged.
	 */
	private void loadMarkers(Context context) {
		FavoriteBundle bundle = SyncDao.loadRecord(55);
		if (bundle != null) {
			items = bundle.getDests();
			removeMarkers();
			addMarkers(context);
		}
	}
	
	public void clear() {
		removeMarkers();
		items.clear();
	}
	
	/**
	 * Destroys each marker from the last index down, so removal by index never shifts an element
	 * not yet visited.
	 */
	private void removeMarkers() {
		synchronized (markers) {
		    for (int i = markers.size() - 1; i >= 0; i--) {
		        markers.get(i).destroy();
		        markers.remove(i);
		    }
		    markers.clear();
        }
	}
	
	private void addMarkers(Context context) {
		for (int i = 0; i < items.size(); i++) {
			BitmapDrawable mark_dest = (BitmapDrawable) context.getResources().getDrawable(R.drawable.layer_dest);
			MarkerOptions markeroptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(mark_dest.getBitmap()));
			// The context must be a BaseMapActivity, otherwise this cast throws
			// ClassCastException.
			BaseMapActivity activity = (BaseMapActivity) context;
			Marker marker = activity.getMap().addMarker(markeroptions);
            marker.setTitle(items.get(i).getName());
			marker.setSnippet(items.get(i).getAddress());
			marker.setPosition(GeoUtils.toLatLng(items.get(i).getPoint()));

            synchronized (markers) {
                markers.add(marker);
            }
		}
	}
	
	public ArrayList<Marker> getMarkers() {
		return markers;
	}
}
