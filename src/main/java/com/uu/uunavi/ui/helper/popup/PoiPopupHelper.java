/*
 * Replaces the detail tap of NormalPopupHelper for POI popups. It opens ParkDetailActivity for
 * special types and DetailActivity otherwise, and adds collect_date and appraise extras when the
 * adapter's origin is 2.
 */
package com.uu.uunavi.ui.helper.popup;

import android.content.Intent;

import com.uu.search.poi.bean.PoiInfo;
import com.uu.uunavi.ui.DetailActivity;
import com.uu.uunavi.ui.ParkDetailActivity;
import com.uu.uunavi.ui.adapter.popup.NormalContentAdapter;
import com.uu.uunavi.ui.base.MapActivity;
import com.uu.uunavi.util.PoiUtil;
import com.uu.uunavi.util.UICommonUtil;

/**
 * 气泡帮助类
 */
public class PoiPopupHelper extends NormalPopupHelper {

	public PoiPopupHelper(MapActivity activity) {
		super(activity);
	}

	/**
	 * Unlike the parent, this opens a page without checking canShowDetail, and it passes the raw
	 * name instead of the formatAddress result.
	 */
	@Override
	public void onInfoClick(Object... args) {
		@SuppressWarnings("unchecked")
		NormalContentAdapter adapter = (NormalContentAdapter) args[0];
		Object object = args[1];
		dismissPopup();
		Intent intent = new Intent();
		// Special types skip FLAG_ACTIVITY_CLEAR_TOP, and park_info is added only when the item is
		// a PoiInfo.
		if (PoiUtil.isSpecialType(adapter.getType(object))) {
			if (object instanceof PoiInfo) {
				intent.putExtra("park_info", ((PoiInfo) object).getParkInfo());
			}
			intent.setClass(getActivity(), ParkDetailActivity.class);
		} else {
			intent.setClass(getActivity(), DetailActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		intent.putExtra("lat", adapter.getPoint(object).latitude);
		intent.putExtra("lon", adapter.getPoint(object).longitude);
		intent.putExtra("address", adapter.getAddress(object));
		intent.putExtra("type", adapter.getType(object));
		intent.putExtra("origin", adapter.getOrigin());
		intent.putExtra("name", adapter.getName(object));
		intent.putExtra("icon_type", adapter.getIconType(object));
		intent.putExtra("source_id", adapter.getSourceId(object));

		String phoneNumber = adapter.getPhone(object);
		if (phoneNumber != null) {
			intent.putExtra("phone_number", phoneNumber);
		}
		if (2 == adapter.getOrigin()) {
			intent.putExtra("collect_date",
					UICommonUtil.formatDateTime(adapter.getCollectDate(object)));
			intent.putExtra("appraise", adapter.getAppraise(object));
		}
		((MapActivity) getActivity()).startActivity(intent);
	}

}
