/*
 * A MapLayer whose attachPopup forwards to showPopup, replacing the current popup and rendering
 * again.
 */
package com.uu.lib.overlay;

import com.solvevel.android.maps.MapView;
import com.solvevel.android.maps.PopupOverlay;

/** 即时通讯地图页的当前图层（与 {@link MapLayer} 同一件事）：attachPopup 换上新的弹出框。 */
public class OverlayHelper extends MapLayer {

	public void attachPopup(MapView mapView, PopupOverlay popup) {
		showPopup(mapView, popup);
	}
}
