/*
 * Picks a feedback location on the map. When a map popup is shown or hidden for an item, it moves
 * a single blue marker to that item's point and forwards the event to a PositionPopupHelper. One
 * lazily created icon overlay is shared by show, hide and release; it is added to the map on first
 * use and cleared, not recreated, afterwards. All view work is posted to the UI thread.
 */
package com.uu.uunavi.ui.helper;

import android.graphics.drawable.Drawable;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.IconInfoBO;
import com.uu.uunavi.biz.bo.IconOverlayBO;
import com.uu.uunavi.ui.FeedbackChooseLocationActivity;
import com.uu.uunavi.ui.adapter.popup.NormalContentAdapter;
import com.uu.uunavi.ui.helper.popup.PopupHelper;
import com.uu.uunavi.ui.helper.popup.PositionPopupHelper;

public class FeedbackChooseLocationHelper extends MapHelper<FeedbackChooseLocationActivity>{

	private PositionPopupHelper positionHelper;
	private FeedbackChooseLocationActivity activity4;
	/**
	 * Created on the first show or hide and kept while the helper lives.
	 */
	private IconOverlayBO overlay;
	
	public FeedbackChooseLocationHelper(FeedbackChooseLocationActivity activity) {
		super(activity);
		activity4 = activity;
		positionHelper = new PositionPopupHelper(activity);
	}
	
	@Override
	public final void showInPopup(final PopupHelper helper, final NormalContentAdapter adapter, final Object object) {
		activity4.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity4.setActionMode(0);
				GeoPoint point = adapter.getPoint(object);
				// 在选中位置放置标记
				if(overlay == null){
					overlay = new IconOverlayBO(activity4, 9);
					getMapView().getOverlayManager().addOverlay(overlay);
				}
				// Clearing before each add leaves only the marker for the newest selection on the
				// map.
				overlay.clearIcons();
				IconInfoBO info = new IconInfoBO();
				info.setPoint(point);
				Drawable d = activity4.getResources().getDrawable(R.drawable.blue_popup);
				info.setIcon(d, false);
				overlay.addIcon(info);
				// The confirm control stays hidden while a selection popup is handled; release
				// shows it again.
				activity4.setConfirmVisible(false);
				positionHelper.onAction(adapter, object);
			}
		});
	}

	@Override
	public final void hideInPopup(final PopupHelper helper, final NormalContentAdapter adapter, final Object object) {
		activity4.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity4.setActionMode(0);
				activity4.setConfirmVisible(false);
				GeoPoint point = adapter.getPoint(object);
				// 在选中位置放置标记
				if(overlay == null){
					overlay = new IconOverlayBO(activity4, 9);
					getMapView().getOverlayManager().addOverlay(overlay);
				}
				// Hiding the popup still moves the marker to the item's point, the same as showing
				// it.
				overlay.clearIcons();
				IconInfoBO info = new IconInfoBO();
				info.setPoint(point);
				Drawable d = activity4.getResources().getDrawable(R.drawable.blue_popup);
				info.setIcon(d, false);
				overlay.addIcon(info);
				positionHelper.onHide(adapter, object);
				
			}
		});
	}
	
	@Override
	public final void release() {
		activity4.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(overlay != null){
					overlay.clearIcons();
				}
				// Restores the action mode and the confirm control that show and hide changed.
				activity4.setActionMode(65);
				activity4.setConfirmVisible(true);
			}
		});
		// Runs at once on the calling thread, without waiting for the posted runnable.
		super.release();
	}

}
