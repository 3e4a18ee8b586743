/*
 * Checks a booking request on a worker thread, then finishes it on the UI thread. An unset start
 * is filled with the current location. An unset end, or a missing location fix, ends the request
 * with a toast. Otherwise the page's points are set up and the request is sent.
 */
package com.uu.uunavi.uicell.taketaxi;

import com.solvevel.android.util.GeoPoint;
import com.uu.model.PlaceInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.CellViewBase;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 预约叫车页（在工作线程里）：起点还是“请选择”时用定到的位置作起点；终点没选时不能预约。
 * 然后在UI线程上关掉等待框，发出预约
 */
class RequestBookingRunnable implements Runnable {

	private final CellTakeTaxiBooking activity;

	private final boolean startUnset;

	private final boolean endUnset;

	RequestBookingRunnable(CellTakeTaxiBooking activity, boolean startUnset, boolean endUnset) {
		this.activity = activity;
		this.startUnset = startUnset;
		this.endUnset = endUnset;
	}

	@Override
	public void run() {
		GeoPoint here = CellViewBase.locationOverlay == null ? null : CellViewBase.locationOverlay.getMyLocation();
		// ok holds only when an end is chosen and either the start is set or a fix exists. For
		// example, start unset, end set and no fix gives false.
		final boolean ok = !endUnset && (!startUnset || here != null);
		if (ok && startUnset) {
			PlaceInfo start = new PlaceInfo();
			start.setName(activity.getString(R.string.current_pointer));
			start.setAddress(activity.getString(R.string.current_pointer));
			start.setPoint(here);
			activity.startPoint = start;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UIActivity.closeDialog();
				if (!ok) {
					// pending is cleared on failure. On the sending path it stays set until
					// TaxiCallback gets the result.
					activity.pending = false;
					UIActivity.showToast(endUnset ? "请选择目的地" : "定位失败，请选择起点");
					return;
				}
				activity.initPoints();
				activity.sendBookingRequest();
			}
		});
	}
}
