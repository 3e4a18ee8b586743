/*
 * Singleton debug display that draws map rectangles for data prefetching and for view data. As a
 * prefetch test listener it gets each rectangle in testPrefetch and adds it to a green overlay
 * when shown or a blue one otherwise, slashed when dirty and crossed when not. A separate red
 * overlay collects DataItems through addViewData under a lock and rebuilds its shapes in its own
 * update pass. Callers enable an overlay set before attaching it to GLSourceInfo, and disabling
 * detaches and drops it; stateFlags records which sets are on. The location callbacks do nothing.
 */
package com.uu.view;

import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.geometry.bean.GeoRect;
import com.uu.rm.dataprefetch.DataPrefetch;
import com.uu.rm.dataprefetch.ITestDataprefetch;
import com.uu.view.datamanage.overlay.OverlayShape;
import com.uu.view.datamanage.DataItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class AssistDisplay implements LocationListener, ITestDataprefetch {

	/**
	 * volatile makes the instance written inside the lock visible, fully constructed, to threads
	 * taking the unlocked fast path.
	 */
	private static volatile AssistDisplay instance = null;

	public static AssistDisplay getInstance() {
		// Double-checked locking on a volatile field.
		if (instance == null) {
			synchronized (AssistDisplay.class) {
				if (instance == null) {
					instance = new AssistDisplay();
				}
			}
		}
		return instance;
	}

	/**
	 * Bit field: flagRectangles (1) marks the prefetch overlays as on and flagViewData (2) the
	 * view-data overlay.
	 */
	private int stateFlags = 0;
	private int flagRectangles = 1;
	private int flagViewData = 1 << 1;
	private int flagReserved = 1 << 2;
	private IsoscelesTriangleOverlay triangleOverlay = null;

	// 以下列表的初始容量
	private short capacity = 5;

	private ArrayList<GeoPoint> points = new ArrayList<GeoPoint>(capacity);

	private ArrayList<Float> angles = new ArrayList<Float>(capacity);

	private ArrayList<Integer> values = new ArrayList<Integer>(capacity);

	private RectangleOverlay greenOverlay = null;
	private RectangleOverlay blueOverlay = null;

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	/**
	 * Each overlay is created only if missing, so repeated calls keep existing items; registration
	 * is skipped when DataPrefetch has no instance yet, leaving the overlays without prefetch
	 * input.
	 */
	public final void enable() {
		if (greenOverlay == null) {
			greenOverlay = new RectangleOverlay();
			greenOverlay.setColor(Color.rgb(0, 0xFF, 0));
		}
		if (blueOverlay == null) {
			blueOverlay = new RectangleOverlay();
			blueOverlay.setColor(Color.rgb(0, 0, 0xFF));
		}
		if (DataPrefetch.instance != null)
			DataPrefetch.instance.addTestListener(this);
		stateFlags |= flagRectangles;
	}

	public final void attachOverlays() {
		if (greenOverlay != null) {
			GLSourceInfo.addRectangleOverlay(greenOverlay);
		}
		if (blueOverlay != null) {
			GLSourceInfo.addRectangleOverlay(blueOverlay);
		}
	}

	public final void detachOverlays() {
		if (greenOverlay != null) {
			GLSourceInfo.removeRectangleOverlay(greenOverlay);
		}
		if (blueOverlay != null) {
			GLSourceInfo.removeRectangleOverlay(blueOverlay);
		}
	}

	public final void disable() {
		if (DataPrefetch.instance != null)
			DataPrefetch.instance.removeTestListener(this);
		// Detaching before clearing and nulling means GLSourceInfo no longer holds overlays this
		// class has dropped.
		detachOverlays();
		resetOverlays();
		greenOverlay = null;
		blueOverlay = null;
		stateFlags &= ~flagRectangles;
	}

	public final void resetOverlays() {
		if (greenOverlay != null) {
			greenOverlay.clearItems();
		}
		if (blueOverlay != null) {
			blueOverlay.clearItems();
		}
	}

	@Override
	public final void testPrefetch(GeoRect mapRect, boolean dirty, boolean show) {
		// Items pile up on every call until resetOverlays or disable clears them.
		if (show) {
			if (this.greenOverlay != null) {
				OverlayShape item = dirty ? new OverlayShape(mapRect,
						OverlayShape.Style.STYLE_LEFT_SLASH) : new OverlayShape(
						mapRect, OverlayShape.Style.STYLE_CROSS);
				this.greenOverlay.addItem(item);
			}
		} else {
			if (this.blueOverlay != null) {
				OverlayShape item = dirty ? new OverlayShape(mapRect,
						OverlayShape.Style.STYLE_LEFT_SLASH) : new OverlayShape(
						mapRect, OverlayShape.Style.STYLE_CROSS);
				this.blueOverlay.addItem(item);
			}
		}
	}

	private ViewDataRectangleOverlay viewDataOverlay = null;

	public final void enableViewData() {
		if (viewDataOverlay == null) {
			viewDataOverlay = new ViewDataRectangleOverlay();
			viewDataOverlay.setColor(Color.rgb(0xFF, 0, 0));
		}
		stateFlags |= flagViewData;
	}

	public final void disableViewData() {
		if (viewDataOverlay != null) {
			detachViewData();
			clearViewData();
			viewDataOverlay = null;
		}
		stateFlags &= ~flagViewData;
	}

	public final void attachViewData() {
		if (viewDataOverlay != null) {
			GLSourceInfo.addRectangleOverlay(viewDataOverlay);
		}
	}

	public final void detachViewData() {
		if (viewDataOverlay != null) {
			GLSourceInfo.removeRectangleOverlay(viewDataOverlay);
		}
	}

	public final void addViewData(DataItem dataItem, boolean renderer) {
		// With renderer true an item moves from the cross list to the slash list; otherwise it
		// joins the cross list unless already there. Each list holds at most maxSize (300), so
		// adding the 301st drops index 0. Dirty flags rise only when a list actually changes.
		if (this.viewDataOverlay != null) {
			ViewDataRectangleOverlay overlay = this.viewDataOverlay;
			try {
				overlay.lock.lock();
				if (renderer) {
					if (overlay.crossData.contains(dataItem)) {
						overlay.crossData.remove(dataItem);
						overlay.crossDirty = true;
					}
					if (!overlay.slashData.contains(dataItem)) {
						// 超出容量时丢弃最早的数据
						if (overlay.slashData.size() == overlay.maxSize) {
							overlay.slashData.remove(0);
						}
						overlay.slashData.add(dataItem);
						overlay.slashDirty = true;
					}
				} else if (!overlay.crossData.contains(dataItem)) {
					if (overlay.crossData.size() == overlay.maxSize) {
						overlay.crossData.remove(0);
					}
					overlay.crossData.add(dataItem);
					overlay.crossDirty = true;
				}
			} finally {
				overlay.lock.unlock();
			}
		}
	}

	public final boolean isViewDataEnabled() {
		// Bit 2 is positive, so greater than zero is a valid set-bit test.
		return (stateFlags & flagViewData) > 0;
	}

	public final void clearViewData() {
		if (this.viewDataOverlay != null) {
			ViewDataRectangleOverlay overlay = this.viewDataOverlay;
			try {
				overlay.lock.lock();
				overlay.slashData.clear();
				overlay.crossData.clear();
			} finally {
				overlay.lock.unlock();
			}
			// The flags are raised after unlocking; the next update sees them and rebuilds an
			// empty shape set.
			overlay.slashDirty = true;
			overlay.crossDirty = true;
		}
	}

	class ViewDataRectangleOverlay extends RectangleOverlay {
		boolean slashDirty = true;
		boolean crossDirty = true;
		int maxSize = 300;
		ReentrantLock lock = new ReentrantLock();

		ArrayList<DataItem> slashData = new ArrayList<DataItem>();
		ArrayList<DataItem> crossData = new ArrayList<DataItem>();

		@Override
		protected final void update(DrawParams drawParams) {
			// When either list changed, all shapes are cleared and rebuilt from snapshots of both
			// lists, slashed items first; the snapshots let drawing proceed while addViewData
			// keeps editing the live lists.
			if (isDirty(true) || isDirty(false)) {
				clearItems();
				List<OverlayShape> addItems = new ArrayList<OverlayShape>();

				ArrayList<DataItem> items = this.takeDirtyData(true);
				for (int i = 0; i < items.size(); i++) {
					OverlayShape item = new OverlayShape(items.get(i).getBounds(),
							OverlayShape.Style.STYLE_LEFT_SLASH);
					addItems.add(item);
				}
				items = this.takeDirtyData(false);
				for (int i = 0; i < items.size(); i++) {
					OverlayShape item = new OverlayShape(items.get(i).getBounds(),
							OverlayShape.Style.STYLE_CROSS);
					addItems.add(item);
				}

				if (addItems.size() > 0) {
					addItems(addItems);
				}
			}

			super.update(drawParams);
		}

		private boolean isDirty(boolean forSlash) {
			return forSlash ? slashDirty : crossDirty;
		}

		private ArrayList<DataItem> takeDirtyData(boolean forSlash) {
			// Copying the list and clearing its dirty flag in one locked step means a change made
			// after the copy sets the flag again and is picked up on the next update.
			ArrayList<DataItem> viewData = new ArrayList<DataItem>();
			try {
				this.lock.lock();
				if (forSlash) {
					viewData.addAll(slashData);
					slashDirty = false;
				} else {
					viewData.addAll(crossData);
					crossDirty = false;
				}
			} finally {
				this.lock.unlock();
			}
			return viewData;
		}

	}

}
