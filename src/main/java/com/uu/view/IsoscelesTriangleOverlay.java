/*
 * Turns a list of geographic points and colours into StyledPath renderers that all share one
 * DataItem, built for the centre of the points' bounding box. rebuild must run before draw has
 * anything to draw, because draw only walks the cached renderers. rebuild redoes the work only
 * when dirty is set or the data level differs from lastStyle, and only while the scale lies within
 * the zoom range. It holds the lock while it rebuilds.
 */
package com.uu.view;

import com.uu.common.geometry.GEOHelper;
import com.uu.common.geometry.bean.GeoPoint;
import com.uu.view.datamanage.DataItem;
import com.uu.view.datamanage.StyledPath;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class IsoscelesTriangleOverlay {

	private float offsetX = 0, offsetY = 0;
	private ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
	private boolean useSingleColor = true;
	private Float color = 0f;
	private ArrayList<Float> colors = new ArrayList<Float>();
	private boolean combined = true;
	private int lineWidth = 0;
	private ArrayList<Integer> pointIds = new ArrayList<Integer>();
	private boolean dirty = false;
	/**
	 * -1 makes the first rebuild whose level differs from -1 mark the overlay dirty.
	 */
	private byte lastStyle = -1;
	private double maxZoom = 1000000, minZoom = 0;
	private ArrayList<StyledPath> renderers = null;
	private ReentrantLock lock = new ReentrantLock();

	/**
	 * Rebuilds the renderers only when dirty or the data level changed, and only while the zoom lies
	 * within [minZoom, maxZoom].
	 */
	public final void rebuild(DrawParams params) {
		if (params.dataLevel == null || points == null || points.isEmpty())
			return;
		if (params.scaleLevel < minZoom || params.scaleLevel > maxZoom)
			return;
		if (lastStyle != params.dataLevel.level)
			dirty = true;
		if (dirty) {
			// dirty is cleared before building, so a failure part-way through is not retried until
			// dirty is set again or the level changes.
			dirty = false;
			// update renderable
			try {
				lock.lock();

				if (renderers == null)
					renderers = new ArrayList<StyledPath>();
				else
					renderers.clear();
				lastStyle = params.dataLevel.level;

				if (points.size() > 0) {
					DataItem e = DataItem.fromPoint(params, GEOHelper.getBoundingRect(points, points.size()).getCenter());
					// Combined mode makes one path of width lineWidth for all points. Otherwise
					// each point gets its own path, with pointIds.get(i) passed where the width
					// goes, so pointIds, and colors when per-point colours are used, need at least
					// one entry per point.
					if (combined) {
						StyledPath renderable = new StyledPath(e, lineWidth, offsetX, offsetY);
						if (useSingleColor)
							renderable.setPoints(points, color);
						else
							renderable.setPoints(points, colors);
						renderers.add(renderable);
					} else {
						int pointCount = points.size();
						ArrayList<GeoPoint> singlePoint = new ArrayList<GeoPoint>(1);
						ArrayList<Float> singleColor = new ArrayList<Float>(1);
						for (int i = 0; i < pointCount; i++) {
							StyledPath renderer = new StyledPath(e, pointIds.get(i), offsetX, offsetY);
							// One single-element list is reused on every iteration, and each
							// renderer's setPoints receives that same list object.
							singlePoint.clear();
							singlePoint.add(points.get(i));
							if (useSingleColor) {
								renderer.setPoints(singlePoint, color);
							} else {
								singleColor.clear();
								singleColor.add(colors.get(i));
								renderer.setPoints(singlePoint, singleColor);
							}
							renderers.add(renderer);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				lock.unlock();
			}
		}
	}

	public final void draw(DrawParams params) {
		// Outside the zoom range, or before any renderer has been built, nothing is drawn.
		if (params.scaleLevel < minZoom || params.scaleLevel > maxZoom || renderers == null || renderers.isEmpty())
			return;
		for (StyledPath r : renderers) {
			r.draw(params);
		}
	}

}
