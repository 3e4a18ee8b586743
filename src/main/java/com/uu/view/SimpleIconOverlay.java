/*
 * Draws a growing list of icon points on the map, plus a trail of evenly spaced icons from the
 * last point to the current location. addPoint and clearPoints take the lock and write to
 * pendingPoints. update runs on the drawing side: flushPending moves pending points into
 * committedPoints with tryLock and keeps one bounding rect per 100 committed points. iconLayer is
 * then rebuilt from only the chunks whose rect overlaps the visible tiles. Position changes from a
 * bound MyLocationOverlay set needsRefresh, which makes updateTrail rebuild spacedLayer, and draw
 * renders whichever layers hold data.
 */
package com.uu.view;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.uu.common.geometry.GEOHelper;
import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.geometry.bean.GeoRect;
import com.uu.view.datamanage.DataItem;
import com.uu.view.datamanage.PointLayer;
import com.uu.view.datamanage.PointLayer.LayerPoint;
import com.uu.view.render.FillStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 点放覆盖物层
 */
public class SimpleIconOverlay extends Overlay {

	private Bitmap iconBitmap = null;
	private float lastScale = 0;
	private boolean dirty = false;

	private int iconMode = 1;

	private Lock lock = new ReentrantLock();

	/**
	 * Snapshot of the visible tiles and scale at the last rebuild; isUpdateNeeded compares the
	 * current drawParams against it.
	 */
	private List<DataItem> lastItems = new ArrayList<DataItem>();
	/**
	 * itemBounds[i] covers committedPoints[i*100] up to committedPoints[i*100+99], so the two
	 * lists have to grow together.
	 */
	private List<GeoRect> itemBounds = new ArrayList<GeoRect>();
	private List<LayerPoint> committedPoints = new ArrayList<LayerPoint>();
	/**
	 * Written under lock by addPoint and clearPoints, and moved into committedPoints by
	 * flushPending.
	 */
	private List<LayerPoint> pendingPoints = new ArrayList<LayerPoint>();

	private boolean hasIcons = false;
	private boolean hasTrail = false;

	private boolean needsRefresh = false;
	private boolean clearPending = false;
	private GeoPoint lastPoint = null;
	/**
	 * Used as the monitor for both the listener and updateTrail. The field is never reassigned, so
	 * both sides always lock the same object.
	 */
	private GeoPoint locationPoint = new GeoPoint(0, 0);

	private MyLocationOverlay locationOverlay = null;

	private PointLayer iconLayer;
	private PointLayer spacedLayer;

	private MyLocationOverlay.ILocationOverlayListener locationListener = new MyLocationOverlay.ILocationOverlayListener() {

		@Override
		public final void onPositionChanged(GeoPoint p) {
			synchronized (locationPoint) {
				locationPoint.copyFrom(p);
				needsRefresh = true;
			}
		}
	};

	public SimpleIconOverlay(Bitmap b) {
		super();
		iconBitmap = b;
	}

	public final void bindLocationOverlay(MyLocationOverlay overlay) {
		locationOverlay = overlay;
		locationOverlay.addListener(locationListener);
	}

	public final void setMode(int mode) {
		if (iconMode != mode) {
			iconMode = mode;
			dirty = true;
		}
	}

	/**
	 * angle is passed through from the caller, while deg is the bearing from the previously added
	 * point. The first point after creation or after clearPoints gets deg 0.
	 */
	public final void addPoint(GeoPoint p, float angle) {
		lock.lock();
		try {
			float deg = 0.0f;
			if (lastPoint == null) {
				lastPoint = new GeoPoint(p);
			} else {
				deg = GEOHelper.getAngle(lastPoint.longitude, lastPoint.latitude, p.longitude, p.latitude);
				lastPoint.copyFrom(p);
			}

			pendingPoints.add(new LayerPoint(p, angle, deg));
			dirty = true;
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Only clears pending points and lastPoint and sets clearPending; flushPending sees clearPending
	 * with committed points present and then drops everything, layers included.
	 */
	public final void clearPoints() {
		lock.lock();
		try {
			lastPoint = null;
			pendingPoints.clear();
			clearPending = true;
			dirty = true;
		} finally {
			lock.unlock();
		}
	}

	@Override
	public final void draw(DrawParams params) {
		/*
		 * 这里必须重置线型
		 */
		GLES20.glUniform1i(params.lineStyle.textureLocation, FillStyle.Texture.index);

		if (this.hasIcons && this.iconLayer != null) {
			this.iconLayer.draw(params);
		}

		if (this.hasTrail && this.spacedLayer != null) {
			this.spacedLayer.draw(params);
		}
	}

	@Override
	public final void update() {
		boolean pointsChanged = this.isUpdateNeeded();
		if (pointsChanged) {

			int boundCount = this.itemBounds.size();
			int totalCount = this.committedPoints.size();
			List<LayerPoint> points = new ArrayList<LayerPoint>();
			GeoRect unionBounds = unionBounds(this.drawParams.visibleTiles);
			for (int i = 0; i < boundCount; i++) {
				GeoRect b = this.itemBounds.get(i);
				if (GeoRect.overlaps(unionBounds, b)) {
					// Example: with 250 committed points, i = 2 gives start 200 and an end of 300,
					// which is clipped to 250.
					int start = i * 100;
					int end = start + 100;
					if (end > totalCount) {
						end = totalCount;
					}
					points.addAll(this.committedPoints.subList(start, end));
				}
			}

			if (!points.isEmpty()) {
				if (this.iconLayer == null) {
					// The layer is anchored at the first visible tile. The bitmap is given once,
					// at creation, and later rebuilds only move the anchor, set the mode and
					// replace the points.
					this.iconLayer = new PointLayer(this.drawParams.visibleTiles.get(0));
					this.iconLayer.setMode(this.iconMode);
					this.iconLayer.setData(this.iconBitmap, points);
				} else {
					this.iconLayer.setLocation(this.drawParams.visibleTiles.get(0));
					this.iconLayer.setMode(this.iconMode);
					this.iconLayer.setPoints(points);
				}
				this.hasIcons = true;
			} else {
				this.hasIcons = false;
			}
			this.markUpdated();
		}

		// The trail is rebuilt when the location moved, or when the points changed while a trail
		// layer already exists.
		if (this.needsRefresh || (pointsChanged && this.spacedLayer != null)) {
			this.needsRefresh = false;
			this.updateTrail();
		}
	}

	private void updateTrail() {
		int total = this.committedPoints.size();
		if (total > 0) {
			DataItem item = this.drawParams.visibleTiles.get(0);
			GeoPoint lastCommitted = this.committedPoints.get(total - 1).position;

			GeoPoint location = new GeoPoint(0, 0);
			synchronized (this.locationPoint) {
				location.copyFrom(this.locationPoint);
			}

			// Cleared first so the trail is hidden when zoomLevel is 100 or more, or when the
			// location lies within one radius of the last point.
			this.hasTrail = false;
			double zoomLevel = this.drawParams.scaleLevel;
			if (zoomLevel < 100) {
				// The radius, 0.6 times scaleLevel in the units of GEOHelper.getDistance, is both
				// the spacing between trail icons and the minimum gap needed to draw any.
				float radius = (float) (0.6f * zoomLevel);
				List<LayerPoint> points = null;

				float d = (float) GEOHelper.getDistance(location, lastCommitted);
				if (d > radius) {
					points = new ArrayList<LayerPoint>();
					float dx = location.longitude - lastCommitted.longitude;
					float dy = location.latitude - lastCommitted.latitude;
					float deg = GEOHelper.getAngle(lastCommitted.longitude, lastCommitted.latitude, location.longitude, location.latitude);
					float step = radius;
					float remaining = d;
					float angle = deg;
					// 在最后一个点与当前位置之间按固定间距插点
					while (remaining > radius) {
						float r = step / d;
						int lon = lastCommitted.longitude + (int) (r * dx);
						int lat = lastCommitted.latitude + (int) (r * dy);
						GeoPoint p = new GeoPoint(lat, lon);
						points.add(new LayerPoint(p, angle));
						remaining -= radius;
						step += radius;
					}
				}

				// points is still null when d <= radius. In that case any existing spacedLayer is
				// kept but not drawn, because hasTrail stays false.
				if (points != null) {
					if (this.spacedLayer == null) {
						this.spacedLayer = new PointLayer(item);
						this.spacedLayer.setData(this.iconBitmap, points);
					} else {
						this.spacedLayer.setLocation(item);
						this.spacedLayer.setPoints(points);
					}
					this.hasTrail = true;
				}
			}
		}
	}

	@Override
	protected final boolean isUpdateNeeded() {
		boolean changed = false;
		// flushPending may fail to get the lock and return false. dirty then stays set, so the
		// flush is tried again on the next update.
		if (this.dirty) {
			changed = this.flushPending();
		}

		DrawParams params = this.drawParams;
		// Tiles count as changed when the count or the scale differs. With equal counts, a visible
		// tile missing from lastItems also counts as a change.
		boolean tilesChanged = this.lastItems.size() != params.visibleTiles.size() || this.lastScale != params.zoomLevel.scale;
		if (!tilesChanged) {
			for (DataItem item : params.visibleTiles) {
				boolean found = false;
				for (DataItem old : this.lastItems) {
					if (old.equals(item)) {
						found = true;
						break;
					}
				}

				if (!found) {
					tilesChanged = true;
					break;
				}
			}
		}

		// True if the visible tiles changed or a pending flush ran.
		return tilesChanged ? true : changed;
	}

	@Override
	protected final void markUpdated() {
		this.lastScale = this.drawParams.zoomLevel.scale;

		this.lastItems.clear();
		this.lastItems.addAll(this.drawParams.visibleTiles);
	}

	@Override
	public final void release() {
		if (this.iconLayer != null) {
			this.iconLayer.release();
			this.iconLayer = null;
		}

		if (this.spacedLayer != null) {
			this.spacedLayer.release();
			this.spacedLayer = null;
		}

		if (this.locationOverlay != null) {
			this.locationOverlay.removeListener(this.locationListener);
		}
	}

	private boolean flushPending() {
		boolean changed = false;
		// tryLock keeps the drawing side from waiting on addPoint. If the lock is busy, nothing is
		// committed this round and false is returned.
		if (this.lock.tryLock()) {
			try {
				boolean clear = this.clearPending;
				this.clearPending = false;
				// A clear takes effect only when points were already committed. Otherwise the else
				// branch commits whatever is pending.
				if (clear && !this.committedPoints.isEmpty()) {
					// Resetting lastScale and lastItems makes the next isUpdateNeeded report a
					// tile change, so the layers are rebuilt from scratch.
					this.iconMode = 1;
					this.lastScale = 0;
					this.lastItems.clear();
					this.committedPoints.clear();
					this.itemBounds.clear();

					if (this.iconLayer != null) {
						this.iconLayer.release();
						this.iconLayer = null;
					}

					if (this.spacedLayer != null) {
						this.spacedLayer.release();
						this.spacedLayer = null;
					}
				} else {
					// 每 100 个点共用一个外包矩形
					int count = this.committedPoints.size();
					for (LayerPoint p : this.pendingPoints) {
						// Example: with 98 points committed and 5 pending, points 98 and 99 extend
						// rect 0, point 100 starts rect 1, and points 101 and 102 extend rect 1.
						if (count % 100 == 0) {
							GeoRect bounds = new GeoRect(p.position.longitude, p.position.latitude, p.position.longitude, p.position.latitude);
							this.itemBounds.add(bounds);
						} else {
							this.itemBounds.get(this.itemBounds.size() - 1).include(p.position);
						}
						count++;
					}

					this.committedPoints.addAll(this.pendingPoints);
					this.pendingPoints.clear();
				}
				// In the clear branch, points added after clearPoints are still pending. dirty
				// stays set so they are committed on the next update.
				this.dirty = !this.pendingPoints.isEmpty();
				changed = true;
			} finally {
				this.lock.unlock();
			}
		}

		return changed;
	}

	/**
	 * Returns null for an empty list; otherwise it returns the union of every tile's bounds, built
	 * on the first tile's getBounds result.
	 */
	private static GeoRect unionBounds(List<DataItem> tiles) {
		GeoRect unionBounds = null;
		for (DataItem item : tiles) {
			if (unionBounds == null) {
				unionBounds = item.getBounds();
			} else {
				unionBounds.union(item.getBounds());
			}
		}

		return unionBounds;
	}
}
