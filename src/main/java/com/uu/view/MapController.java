/*
 * Drives a MapView's viewport by writing centre, scale and rotation into the view's shared
 * drawParams and then asking its GL view to render again. Stepwise zooms use LevelManage's table
 * of zoom levels and run as a ZoomAnimation whose length grows with the gap between the current
 * fractional level and the target index. setZoom and setZoomAndRefresh change the level at once.
 * Screen-space input, such as pan deltas and distances, goes through drawParams' scale and
 * rotation. Only centerOn checks for a missing view.
 */
package com.uu.view;

import android.graphics.PointF;
import android.view.KeyEvent;
import android.view.View;

import com.uu.common.geometry.GEOHelper;
import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.geometry.bean.GeoRect;
import com.uu.view.animation.ZoomAnimation;
import com.uu.view.animation.handler.AcceleratedHandler;
import com.uu.view.datamanage.DataManager;
import com.uu.view.datamanage.LevelManage;

public class MapController implements View.OnKeyListener {
	private MapView mapView;
	/**
	 * Time handed to AcceleratedHandler for each whole zoom level an animated step covers.
	 */
	private short zoomDuration = 500;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public final double getZoom() {
		return mapView.drawParams.scaleLevel;
	}

	/**
	 * The centre is written before updateScale so the scale values follow the new centre. repaint
	 * false lets a caller such as zoomToSpan render once after a later step.
	 */
	public final void centerOn(GeoPoint geoPoint, boolean repaint) {
		if (this.mapView != null) {
			DrawParams drawParams = this.mapView.drawParams;
			drawParams.clampCenter(geoPoint.longitude, geoPoint.latitude);
			drawParams.updateScale();
			if (repaint && (this.mapView.glView != null))
				this.mapView.glView.requestRender();
		}
	}

	/**
	 * Example: fractional level 3.4 with index 3 targets index 4, so the animation lasts (4 - 3.4)
	 * * 500 = 300. At the last index nothing happens, yet true is still returned.
	 */
	public final boolean zoomIn() {
		float scale = (float) mapView.drawParams.scaleLevel;
		double level = LevelManage.getLevelByScale(scale);
		int zoomIndex = LevelManage.getZoomIndex(scale);
		final int dstZoomIndex = zoomIndex + 1;
		if (dstZoomIndex <= LevelManage.zoomLevels.length - 1) {
			int animateTime = (int) ((dstZoomIndex - level) * zoomDuration);
			final float dstScale = LevelManage.getScale(dstZoomIndex);
			ZoomAnimation animation = new ZoomAnimation(scale, dstScale,
					new AcceleratedHandler(animateTime), this);
			mapView.startAnimation(animation);
			mapView.glView.requestRender();
		}
		return true;
	}

	/**
	 * The level is clamped to MapView's range, and setZoomLevel runs only if it differs from
	 * scaleLevel. A render is requested either way.
	 */
	public final boolean setZoom(double level) {
		if (level < MapView.getMinZoomLevel()) {
			level = MapView.getMinZoomLevel();
		} else if (level > MapView.getMaxZoomLevel())
			level = MapView.getMaxZoomLevel();

		if (mapView.drawParams.scaleLevel != level) {
			mapView.setZoomLevel(level);
		}
		mapView.glView.requestRender();
		return true;
	}

	/**
	 * 缩放至范围: centres the map on the rect of the two corners (in either order) and takes the
	 * most detailed of the map's scales at which its span fits in width by height pixels.
	 */
	public final void zoomToSpan(GeoRect span, int width, int height) {
		GeoPoint p1 = span.getLeftBottom(), p2 = span.getRightTop();
		// metres a screen centimetre that each side needs (metresPerPixel = scale * 2.54 / dpi)
		double scale = Math.max(
				Math.abs(p2.longitude - p1.longitude) * mapView.drawParams.baseScaleX / (width * 2.54 / DataManager.dpi),
				Math.abs(p2.latitude - p1.latitude) * mapView.drawParams.baseScaleY / (height * 2.54 / DataManager.dpi));
		// Centred without a repaint because setZoomAndRefresh renders right after.
		centerOn(span.getCenter(), false);
		// the whole level below the fractional one is the most detailed scale not under it
		setZoomAndRefresh(LevelManage.getScale((int) LevelManage.getLevelByScale(scale)), true);
	}

	/**
	 * Mirrors zoomIn. Example: level 3.4 with index 3 targets 2 over (3.4 - 2) * 500 = 700. At
	 * index 0 the target is -1, so no animation starts.
	 */
	public final boolean zoomOut() {
		float scale = (float) mapView.drawParams.scaleLevel;
		double level = LevelManage.getLevelByScale(scale);

		int zoomIndex = LevelManage.getZoomIndex(scale);
		final int dstZoomIndex = zoomIndex - 1;

		if (dstZoomIndex != -1) {
			final float dstScale = LevelManage.getScale(dstZoomIndex);
			int animateTime = (int) ((level - dstZoomIndex) * zoomDuration);
			ZoomAnimation animation = new ZoomAnimation(scale, dstScale,
					new AcceleratedHandler(animateTime), this);
			mapView.startAnimation(animation);
			mapView.glView.requestRender();
		}
		return true;
	}

	/**
	 * GeoPoint takes latitude before longitude, hence the swapped order. The distance is measured
	 * between screen positions, so it changes with zoom and rotation.
	 */
	public final float computeDistance(int startLon, int startLat, int endLon,
			int endLat) {
		PointF pt1 = new PointF(), pt2 = new PointF();
		mapView.drawParams.toScreen(new GeoPoint(startLat, startLon), pt1);
		mapView.drawParams.toScreen(new GeoPoint(endLat, endLon), pt2);
		return GEOHelper.screenDistance(pt1.x, pt1.y, pt2.x, pt2.y);
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		return false;
	}

	public final void panBy(float dx, float dy) {

		float x = dx;
		float y = dy;
		// The pixel delta is turned by the view rotation, used as radians by cos and sin, so a
		// drag follows the rotated map.
		if (mapView.drawParams.rotation != 0) {
			double r = Math.sqrt(dx * dx + dy * dy);
			double tan = Math.atan2(dy, dx);
			tan += mapView.drawParams.rotation;
			x = (float) (r * Math.cos(tan));
			y = (float) (r * Math.sin(tan));
		}
		// Pixels become map units through metersPerPixel / baseScale. For example dx 10,
		// metersPerPixel 2 and baseScaleX 0.5 give 40.
		x = (float) (x * mapView.drawParams.metersPerPixel
				/ mapView.drawParams.baseScaleX);
		y = (float) (y * mapView.drawParams.metersPerPixel
				/ mapView.drawParams.baseScaleY);
		float f1 = mapView.drawParams.center.longitude + x;
		// Screen y grows downward while latitude grows upward, hence the subtraction.
		float f2 = mapView.drawParams.center.latitude - y;
		mapView.drawParams.clampCenter((int) (f1 + 0.5), (int) (f2 + 0.5));
		mapView.glView.requestRender();
	}

	public final void setRotation(float rot) {
		setRotationAndRefresh(rot, true);
	}

	public final void setRotationAndRefresh(float rot, boolean refresh) {
		// The old rotation is multiplied by zero, so rot replaces it rather than adding to it.
		mapView.drawParams.rotation = 0.0f * mapView.drawParams.rotation + rot;
		if (refresh)
			mapView.glView.requestRender();
	}

	public final double setZoomAndRefresh(double zoomLevel, boolean refresh) {
		mapView.setZoomLevel(zoomLevel);
		if (refresh) {
			mapView.glView.requestRender();
		}
		// Returns the scale level read back from drawParams after setZoomLevel.
		return mapView.drawParams.scaleLevel;
	}
}
