/*
 * Looks up the hotel of the selected order by its source id. The result goes to the order page on
 * the UI thread, and then the loading dialog is closed.
 */
package com.uu.uunavi.uicell.hotel;

import com.solvevel.android.search.Search;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.search.beans.SearchListener;
import com.solvevel.android.search.poi.PoiExactlyRequire;
import com.solvevel.android.search.poi.PoiSearchRequire;
import com.uu.engine.search.SearchEngine;
import com.uu.engine.user.hotel.bean.HotelOrder;

/**
 * 查选中订单的酒店（按酒店的地点编号精确检索），结果（界面线程）交给订单页的 onGetPoiExactlyResult，
 * 再收起等待框
 */
final class DetailLoadTask implements Runnable {

	private final CellHotelMyOrder activity;

	DetailLoadTask(CellHotelMyOrder activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		HotelOrder order = activity.selectedOrder;
		// With no selected order, for example after the dialog was cancelled, no search is sent.
		if (order == null) {
			return;
		}
		final PoiExactlyRequire require = new PoiExactlyRequire();
		try {
			// A hotel id that is not a number leaves the source id unset, and the search still
			// goes out.
			require.setSourceID(Integer.parseInt(order.getHotelId()));
		} catch (NumberFormatException e) {
			// no id: the search finds nothing
		}
		new Search(new SearchListener() {
			@Override
			public void onGetPoiResult(PoiSearchRequire poireq, final PoiResult result, final int errCode) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Both steps run through runOnUiThread, whichever thread delivers the
						// callback. The status passed on is computed by SearchEngine.statusOf from
						// the error code and the result.
						activity.onGetPoiExactlyResult(require, result, SearchEngine.statusOf(errCode, result));
						activity.dismissLoadingDialog();
					}
				});
			}
		}).poiSearch(require);
	}
}
