/*
 * Supplies the map point of a popup content item.
 */
package com.uu.uunavi.ui.adapter.popup;

import com.uu.common.geometry.bean.GeoPoint;

public interface BaseContentAdapter<ContentType> {
	GeoPoint getGeoPoint(ContentType content);
}
