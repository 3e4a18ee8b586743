/*
 * Holds one map marker: its geographic point, title and snippet, layout fields such as layer,
 * anchors and heading, four icon drawables, and the projection and screen position that an
 * overlay's update fills in. DEPTH_ORDER sorts items by their projections through
 * DataItem.ORDER_COMPARATOR.
 */
package com.uu.view;

import android.graphics.drawable.Drawable;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.view.datamanage.DataItem;

import java.util.Comparator;

/**
 * OverlayItems are layout-able loci to be drawn on the map.
 */
public class OverlayItem {

	/**
	 * comparator used for feature ordering
	 */
	static Comparator<OverlayItem> DEPTH_ORDER = new Comparator<OverlayItem>() {
		// An item without a projection compares as greater than one with a projection,
		// and equal to another item without one.
		@Override
		public int compare(OverlayItem lhs, OverlayItem rhs) {
			if (lhs.projection == null || rhs.projection == null) {
				if (lhs.projection == rhs.projection) {
					return 0;
				}
				return lhs.projection == null ? 1 : -1;
			}
			return DataItem.ORDER_COMPARATOR.compare(lhs.projection,
					rhs.projection);
		}
	};

	/**
	 * Item states; apart from STATE_NORMAL, each value is a distinct single bit.
	 */
	static int STATE_NORMAL = 0;
	static int STATE_SELECTED = 1;
	static int STATE_FOCUSED = 2;
	static int STATE_PRESSED = 4;

	protected GeoPoint point;
	protected final String title;
	protected final String snippet;
	public int sortIndex;
	/**
	 * Stays -1 until an overlay assigns a layer; MyLocationOverlay sets 0.
	 */
	public int layer = -1;
	public boolean needsLayout = false;
	public short anchorX;
	public short anchorY;
	public float heading;
	protected Drawable icon;
	protected Drawable normalIcon;
	protected Drawable focusIcon;
	protected Drawable selectedIcon;

	protected DataItem projection;
	/**
	 * Screen position of the point under the current projection, written during the overlay's
	 * update.
	 */
	protected float screenX;
	protected float screenY;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public final GeoPoint getPoint() {
		return point;
	}

	public final float getScreenX() {
		return screenX;
	}

	public final float getScreenY() {
		return screenY;
	}

	public final Drawable getIcon() {
		return icon;
	}

	/**
	 * Sets the current, normal, focus and selected icons to the same drawable.
	 */
	public final void setIcon(Drawable drawable) {
		icon = drawable;
		normalIcon = drawable;
		focusIcon = drawable;
		selectedIcon = drawable;
	}
}
