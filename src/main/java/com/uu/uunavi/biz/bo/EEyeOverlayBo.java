/*
 * Itemized overlay that draws a list of eye entries. clearEyes and replaceEyes change the list and
 * set a changed flag. isUpdateNeeded reports that flag together with the superclass check, and
 * markUpdated clears it.
 */
package com.uu.uunavi.biz.bo;

import android.content.Context;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.R;
import com.uu.view.ItemizedOverlay;
import com.uu.view.OverlayItem;

import java.util.ArrayList;
import java.util.List;

public class EEyeOverlayBo extends ItemizedOverlay<OverlayItem> {

	protected List<UserEEyeInfoBo> eyes;
	private boolean changed = false;
	public Context context;
	
	public EEyeOverlayBo(Context context) {
		eyes = new ArrayList<UserEEyeInfoBo>();
		this.context = context;
	}

	public final void clearEyes() {
		eyes.clear();
		changed = true;
	}

	public final void replaceEyes(List<UserEEyeInfoBo> eyes) {
		this.eyes.clear();
		// Copies the elements into the overlay's own list, so later edits to the caller's list
		// have no effect here. A null argument throws from addAll.
		this.eyes.addAll(eyes);
		changed = true;
	}	
	@Override
	protected final OverlayItem createItem(int id) {
		OverlayItem item = null;		
		GeoPoint point = eyes.get(id).location;
		point = new GeoPoint(point.latitude, point.longitude);
		item = new OverlayItem(point, eyes.get(id).getTitle(), null);
		// A nonzero value is loaded as a drawable resource and zero uses defaultMarker. If the
		// icon is still null after that, the add_default drawable is used.
		final int direction = eyes.get(id).getDistance();
		if(direction!=0){
			item.setIcon(context.getResources().getDrawable(direction));
		}else{
			item.setIcon(defaultMarker);
		}
		if (item.getIcon() == null) {
			item.setIcon(context.getResources().getDrawable(R.drawable.add_default));
		}
		return item;
	}

	@Override
	public final int getItemCount() {
		return eyes.size();
	}

	public final UserEEyeInfoBo getEye(int id) {
		// Returns null when id is at or past the end of the list; a negative id reaches eyes.get
		// and throws.
		return eyes.size() > id ? eyes.get(id) : null;
	}

	@Override
	protected final boolean isUpdateNeeded() {
		return super.isUpdateNeeded() || changed;
	}

	@Override
	protected final void markUpdated() {
		super.markUpdated();
		changed = false;
	}
}
