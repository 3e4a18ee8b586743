/*
 * Popup source for POI search results, which also reads the hosting map activity. The content's
 * category serves as both its type and its icon id. Flags come from computeFlags.
 */
package com.uu.uunavi.ui.adapter.popup;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.search.poi.bean.ParkInfo;
import com.uu.search.poi.bean.PoiInfo;
import com.uu.uunavi.ui.RouteBusDetailMapActivity;
import com.uu.uunavi.ui.RouteWalkDetailListMapActivity;
import com.uu.uunavi.ui.base.MapActivity;
import com.uu.uunavi.util.PoiUtil;
import com.uu.uunavi.util.PublicTransitUtil;

/**
 * Content is a PoiInfo. getTitle returns the name, getSubtitle the address and getPhone the
 * telephones.
 */
public class SearchPoiContentAdapter extends NormalContentAdapter {
	/**
	 * Only checked in isNotRouteDetail.
	 */
	private MapActivity activity;

	@Override
	public final String getId(Object content) {
		// The numeric uid is turned into a decimal string.
		return Long.toString(((PoiInfo) content).getUid());
	}


	@Override
	public boolean isInteractive() {
		// Interactive only when the hosting activity is neither route detail screen.
		return isNotRouteDetail();
	}

	@Override
	public int getType() {
		// With no content, the type is the display limit: 3 here unless a subclass overrides it.
		return getDisplayLimit();
	}

	/** The place's category, which the popup helpers read as its type (a parking's opens the parking page). */
	@Override
	public final int getType(Object content) {
		return ((PoiInfo) content).getCategory();
	}

	@Override
	public final String getPhone(Object content) {
		return PoiUtil.joinTelephones((PoiInfo) content);
	}

	@Override
	public final int getIconId(Object content) {
		return ((PoiInfo) content).getCategory();
	}

	@Override
	public final String getSubtitle(Object content) {
		return ((PoiInfo) content).getAddress();
	}

	@Override
	public final String getTitle(Object content) {
		PoiInfo info = (PoiInfo) content;
		if (null == info) {
			return null;
		}

		// For public transit categories, only the name part parsed from the raw name is shown.
		return PublicTransitUtil.isPublicTransitType(info.getCategory()) ? PublicTransitUtil.parse(info.getName()).name
				: info.getName();
	}

	@Override
	public final GeoPoint getPoint(Object content) {
		PoiInfo info = (PoiInfo) content;
		// A new point is built from the POI's latitude and longitude on each call.
		return new GeoPoint(info.getLatitude(), info.getLongitude());
	}

	@Override
	public final int getFlags(Object content) {
		PoiInfo info = (PoiInfo) content;
		return computeFlags(info);
	}

	@Override
	public final ParkInfo getParkInfo(Object content) {
		return ((PoiInfo) content).getParkInfo();
	}

	@Override
	public final boolean isHighlighted(Object content) {
		// The POI's checked state marks it as highlighted.
		return ((PoiInfo) content).isChecked();
	}

	public SearchPoiContentAdapter(MapActivity activity) {
		this.activity = activity;
	}

	public int getDisplayLimit() {
		return 3;
	}

	/**
	 * Parking sets bit 0x1 and a special POI sets bit 0x2, so a special parking POI gives 3.
	 */
	public static int computeFlags(PoiInfo info) {
		int flags = 0;
		if (info.isParkFlag()) {
			flags |= 0x1;
		}
		if (PoiUtil.isSpecialPoi(info)) {
			flags |= 0x2;
		}
		return flags;
	}

	public boolean isNotRouteDetail() {
		return !((Object) activity instanceof RouteBusDetailMapActivity || activity instanceof RouteWalkDetailListMapActivity);
	}
}
