/*
 * Draws user mark points on an ItemizedOverlay, building each OverlayItem from the list entry at
 * the same index. Every list change sets dirty, which isUpdateNeeded reports until markUpdated
 * clears it.
 */
package com.uu.uunavi.biz.bo;

import android.content.Context;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.R;
import com.uu.view.ItemizedOverlay;
import com.uu.view.OverlayItem;

import java.util.ArrayList;
import java.util.List;

public class MarkPointOverlayBo extends ItemizedOverlay<OverlayItem> {
	
	protected List<UserMarkPointInfoBo> markPoints;
	public  Context context;
	private boolean dirty;
	
	public MarkPointOverlayBo(Context context)
	{
		markPoints = new ArrayList<UserMarkPointInfoBo>();
		dirty = false;
		this.context = context;
	}
	
	public void clearMarkPoints()
	{
		markPoints.clear();
		dirty = true;
	}
	
	/**
	 * Appends without checking for duplicates, while setMarkPoints replaces the list instead.
	 */
	public void addMarkPoints(List<UserMarkPointInfoBo> userMarkPointsList)
	{
		markPoints.addAll(userMarkPointsList);
		dirty = true;
	}
	
	
	public void setMarkPoints(List<UserMarkPointInfoBo> userMarkPointsList)
	{
		markPoints.clear();
		markPoints.addAll(userMarkPointsList);
		dirty = true;
	}

	@Override
	protected OverlayItem createItem(int index) {
		// The mark's location must not be null; it is copied into a new GeoPoint, so the item does
		// not share the mark's point object.
		GeoPoint source=markPoints.get(index).location;
		GeoPoint newpoint=new GeoPoint(source.latitude,source.longitude);
		OverlayItem item = new OverlayItem(newpoint, markPoints.get(index).getRemark(), null);
		
		// The drawable is fetched from resources each time an item is built, and anchorY is always
		// 22.
		item.setIcon(context.getResources().getDrawable(R.drawable.layer_mark));
		item.anchorY = 22;  
		return item;
	}

	@Override
	public int getItemCount() {
		return markPoints.size();
	}

	@Override
	protected boolean isUpdateNeeded() {	
		return super.isUpdateNeeded() || dirty;
	}

	@Override
	protected void markUpdated() {
		super.markUpdated();
		dirty = false;
	}
}
