/*
 * Shows a list of history destinations as map overlay items, one item per entry, each with a
 * destination icon. The item's title is the destination's name. clearItems, addItems and setItems
 * change the shared list and raise a change flag. isUpdateNeeded reports that flag until
 * markUpdated clears it.
 */
package com.uu.uunavi.biz.bo;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.R;
import com.uu.view.ItemizedOverlay;
import com.uu.view.OverlayItem;

import java.util.ArrayList;
import java.util.List;

public class TrackPointOverlayBo extends ItemizedOverlay<OverlayItem> {
	protected List<UserHistoryDestInfoBo> destinations = new ArrayList<UserHistoryDestInfoBo>();
	/**
	 * Set by every mutator and cleared only in markUpdated, after the base class has done its own
	 * reset.
	 */
	private boolean dataChanged = false;
	public Context context;
	
	public TrackPointOverlayBo(Context context) {
		super();
		this.context = context;
	}
	
	public final void clearItems(){
		destinations.clear();
		dataChanged = true;
	}
	
	/**
	 * Appends after the existing entries and keeps duplicates, so adding the same destination
	 * twice draws two items.
	 */
	public final void addItems(List<UserHistoryDestInfoBo> destinations){
		this.destinations.addAll(destinations);
		dataChanged = true;
	}
	
	public final void setItems(List<UserHistoryDestInfoBo> destinations){
		this.destinations.clear();
		this.destinations.addAll(destinations);
		dataChanged = true;
	}

	@Override
	protected final OverlayItem createItem(int i) {
		GeoPoint geoPoint = destinations.get(i).location;
		// A fresh GeoPoint, so the item never holds the destination's own location object.
		GeoPoint cloneGeoPoint = new GeoPoint(geoPoint.latitude, geoPoint.longitude);
		// For a history destination, getRemark returns the value stored through setName, so the
		// name becomes the item's title.
		OverlayItem item = new OverlayItem(cloneGeoPoint, destinations.get(i).getRemark(), null);
		Drawable image = context.getResources().getDrawable(R.drawable.layer_dest);
		item.setIcon(image);
		item.anchorY = 22;
		return item;
	}

	@Override
	public final int getItemCount() {
		return destinations.size();
	}

	@Override
	protected final boolean isUpdateNeeded() {
		return super.isUpdateNeeded() || dataChanged;
	}

	@Override
	protected final void markUpdated() {
		super.markUpdated();
		dataChanged = false;
	}

}
