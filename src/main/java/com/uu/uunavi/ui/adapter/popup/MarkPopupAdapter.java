/*
 * Popup source whose content is a UserMarkPointInfoBo. It is always interactive, and its type 2
 * makes isSpecialType true.
 */
package com.uu.uunavi.ui.adapter.popup;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.biz.bo.UserMarkPointInfoBo;

public class MarkPopupAdapter extends NormalContentAdapter {
	@Override
	public final boolean isInteractive() {
		return true;
	}

	@Override
	public final int getType() {
		return 2;
	}

	@Override
	public final int getIconId(Object content) {
		// The mark type doubles as the icon id.
		return ((UserMarkPointInfoBo) content).markType;
	}

	@Override
	public final String getTitle(Object content) {
		return ((UserMarkPointInfoBo) content).markName;
	}

	@Override
	public final String getSubtitle(Object content) {
		// Since getAddress falls back to getSubtitle, the address shown is this description too.
		return ((UserMarkPointInfoBo) content).getDescription();
	}

	@Override
	public final GeoPoint getPoint(Object content) {
		return ((UserMarkPointInfoBo) content).geoPoint;
	}
}
