/*
 * Shows a single marker for FeedbackShowLocationActivity and forwards taps on it. showPoint
 * creates the icon overlay on first use, sets its icon to a blue popup drawable at the given
 * point, and adds it to the map's overlay manager. A tap on icon index 0 calls the activity's
 * onLocationIconTap.
 */
package com.uu.uunavi.ui;

import android.graphics.drawable.Drawable;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.IconInfoBO;
import com.uu.uunavi.biz.bo.IconOverlayBO;
import com.uu.uunavi.ui.helper.MapHelper;

public class FeedbackShowLocationHelper extends MapHelper<FeedbackShowLocationActivity> {

	/**
	 * Typed reference kept apart from the base class so the tap listener can call
	 * onLocationIconTap.
	 */
	private FeedbackShowLocationActivity activity = null;

	public FeedbackShowLocationHelper(FeedbackShowLocationActivity activity) {
		super(activity);
		this.activity = activity;
	}
	
	private IconOverlayBO.IIconTapLinstener tapListener = new IconOverlayBO.IIconTapLinstener() {

		@Override
		public void onTap(int index) {
			// Taps on any icon index other than 0 are ignored.
			if (index != 0)
				return;
			activity.onLocationIconTap();
		}
	};

	@Override
	public final void showPoint(GeoPoint centreLocation,
			boolean isManual) {
		// The overlay is built once and reused by later calls, which then only replace its icon.
		if (iconOverlay == null) {
			iconOverlay = new IconOverlayBO(this.getActivity(), 0x02,
					tapListener);

		}
		// 显示图层
		IconInfoBO bo = new IconInfoBO();
		bo.setPoint(centreLocation);
			Drawable markerDraw = getActivity().getResources()
					.getDrawable(R.drawable.blue_popup);
			bo.setIcon(markerDraw, false);
		iconOverlay.replaceIcon(bo);
		this.getMapView().getOverlayManager().addOverlay(iconOverlay);
	}

}
