/*
 * Shows the device's own position on an OpenGL map as an icon, with an optional heading icon, an
 * accuracy circle and a guide line to a target point, and serves as an Android LocationListener.
 * onLocationChanged runs under DataManager.lock. It stores each fix in lastLocation and
 * locationItem, recentres the map in track mode and notifies listeners. It asks for a redraw only
 * when a change passes a pixel, bearing or accuracy threshold. update() turns the dirty flags into
 * render units by projecting the point to screen and rebuilding the guide line and circle, and
 * markUpdated() clears the flags. draw, drawAccuracy and drawGuideLine render only what update has
 * built, so update must run before them.
 */
package com.uu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.opengl.GLES20;
import android.os.Bundle;
import android.view.MotionEvent;

import com.uu.common.geometry.GEOHelper;
import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.util.BitmapHelper;
import com.uu.view.animation.element.PositionElement;
import com.uu.view.render.FillStyle;
import com.uu.view.datamanage.DataItem;
import com.uu.view.datamanage.DataManager;
import com.uu.view.datamanage.GuideLine;
import com.uu.view.datamanage.render.AccuracyCircle;
import com.uu.view.datamanage.feature.Feature;
import com.uu.view.datamanage.render.GroupRenderUnit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyLocationOverlay extends Overlay implements
		LocationListener {
	protected OverlayItem locationItem;
	protected Drawable icon;

	protected GroupRenderUnit locationLayer;
	private OverlayItem headingItem;
	private GroupRenderUnit headingLayer;

	/**
	 * Screen offsets of the icon, both starting at zero; they are passed to updateOffset as
	 * (offsetY, offsetX) and scaled into map units when the map is recentred in track mode.
	 */
	short offsetY = 0;
	short offsetX = 0;
	/**
	 * Data level seen at the last markUpdated; -1 makes the first comparison in isUpdateNeeded
	 * differ from any level other than -1.
	 */
	byte lastState = -1;
	/**
	 * Dirty flags set by the public setters and onLocationChanged and read by isUpdateNeeded;
	 * markUpdated clears positionChanged, orientationChanged and stateChanged, while update clears
	 * drawableChanged itself.
	 */
	private boolean drawableChanged = false;
	private boolean positionChanged = false;
	private boolean orientationChanged = false;
	private boolean accuracyVisible = false;
	private boolean stateChanged = false;
	/**
	 * Whether the icon was last judged on screen; in track mode it always counts as on screen.
	 */
	private boolean inView = false;
	/**
	 * Set inside onLocationChanged when a change passes its threshold, and cleared there as soon
	 * as requestRedraw is called.
	 */
	private boolean needRedraw = false;
	/**
	 * Makes the next accepted fix redo the visibility and distance checks even if its coordinates
	 * repeat; that fix still needs a changed bearing or accuracy, since an identical fix returns
	 * early.
	 */
	private boolean forceUpdate = false;
	private boolean hasTarget = false;

	private static final int accuracyColor = Color.argb(100, 184, 199, 220);
	private static final int guideLineColor = Color.argb(255, 255, 35, 35);

	/**
	 * Last accepted coordinates, bearing and accuracy, updated field by field in
	 * onLocationChanged; update reads the circle radius from it.
	 */
	Location lastLocation = new Location("");
	private GeoPoint targetPoint;

	/** 旋转模式：0 不随地图一块儿转，1 随地图一块儿转 */
	byte rotationMode = 0;
	/** 追踪模式：0 不追踪，1 追踪中心 */
	byte trackMode = 1;
	/**
	 * Heading from GEOHelper.convertBearing of the last fix's bearing; it drives the icon heading,
	 * the heading icon and the map rotation.
	 */
	private float rotation;
	private String defaultTitle = "当前位置";
	private AccuracyCircle accuracyRange = null;

	private List<OverlayItem> items = null;

	private GuideLine guideLine = null;

	/**
	 * These hold values as of the last redraw request, not the last fix, so small changes add up
	 * against them until one crosses its threshold.
	 */
	private Float lastAccuracy = null;
	private Float lastBearing = null;
	private GeoPoint lastPosition = null;

	private List<OverlayItem> headingItems = null;

	/** 位置改变的监听器 */
	private List<ILocationOverlayListener> listeners = new ArrayList<MyLocationOverlay.ILocationOverlayListener>();

	/**
	 * Map rotation captured when rotation mode 1 is entered and moved with each new bearing while
	 * tracking; in rotation mode 1 without tracking, the icon's heading is measured from it.
	 */
	private float baseBearing = 0;

	/**
	 * The item starts with no point, so isUpdateNeeded stays false until the first fix; the icon
	 * field keeps the bitmap so update can hand it back to locationItem.
	 */
	public MyLocationOverlay(Context context) {
		super();
		OverlayItem item = new OverlayItem(null, defaultTitle, "");
		item.setIcon(null);
		locationItem = item;
		Bitmap bitmap = BitmapHelper.loadFromAssets("images/poioverlay/icon.png", context);
		locationItem.setIcon(new BitmapDrawable(bitmap));
		icon = item.getIcon();
	}

	/**
	 * Setting stateChanged makes the next update build the circle; drawAccuracy draws only while
	 * accuracyVisible is true.
	 */
	public final void showAccuracy() {
		if (!accuracyVisible) {
			accuracyVisible = true;
			stateChanged = true;
		}
	}

	public final void hideAccuracy() {
		if (accuracyVisible) {
			accuracyVisible = false;
			stateChanged = true;
		}
	}

	/**
	 * Takes the point when there is no target yet, the stored point is null, or it differs by
	 * equals; an equal point changes nothing. The guide line itself is built in the next update.
	 */
	public final void setTargetPoint(GeoPoint pt) {
		if (hasTarget == false || targetPoint == null
				|| hasTarget && !targetPoint.equals(pt)) {
			targetPoint = pt;
			hasTarget = true;
			stateChanged = true;
		}
	}

	/**
	 * Dropping guideLine stops drawGuideLine at once, before the next update runs.
	 */
	public final void clearTarget() {
		if (hasTarget) {
			guideLine = null;
			hasTarget = false;
			stateChanged = true;
		}
	}

	/**
	 * Only the first call has effect: once headingItem exists, later drawables are ignored. The
	 * heading layer lays out the one-item list made here.
	 */
	public final void setHeadingIcon(Drawable drawable) {
		if (headingItem == null) {
			OverlayItem headingItem = new OverlayItem(null, null, null);
			headingItem.icon = drawable;
			headingItems = new ArrayList<OverlayItem>(1);
			headingItems.add(headingItem);
			MyLocationOverlay.this.headingItem = headingItem;
		}
	}

	/**
	 * 绘制导航线
	 * 
	 * @param params
	 *            渲染参数
	 */
	protected final void drawGuideLine(DrawParams params) {
		// There is nothing to draw until update has built a line for a current target.
		if (!hasTarget || guideLine == null) {
			return;
		}

		// The centre, scale and matrix uniforms are set again only when the projection state is
		// marked dirty.
		if (params.projectionState.isDirty()) {
			GLES20.glUniform3f(params.projectionState.centerLocation, params.viewBounds.centerX(),
					params.viewBounds.centerY(), 0);
			GLES20.glUniform1f(params.projectionState.scaleLocation, params.rotation);
			params.applyMatrix(params.projectionState);
		}

		GLES20.glUniform3f(params.projectionState.offsetLocation,
				(guideLine.projection.calcAlpha(params) * 255),
				(guideLine.projection.calcScale(params) * 215.73001f), 0.0f);
		guideLine.draw(params, 1.0f);

		ShaderUtil.checkGlError("drawGuideLine");
	}

	/**
	 * In track mode the map's centre follows the position, moved by the icon's screen offsets at
	 * the scale now drawn (they change with the zoom).
	 */
	final void updateFollow() {
		GeoPoint point = locationItem.point;
		if (point != null && mapView != null && drawParams != null) {
			// For example, with offsetX 20 and scaleY 3 the centre latitude is the point's plus 60
			// units; the int cast truncates toward zero.
			mapView.getController().centerOn(new GeoPoint((int) (point.latitude + drawParams.scaleY * offsetX),
					(int) (point.longitude + drawParams.scaleX * offsetY)), false);
		}
	}

	public final void forceUpdate() {
		forceUpdate = true;
	}

	public final void addListener(ILocationOverlayListener listener) {
		listeners.add(listener);
	}

	/**
	 * Removes by identity (==), not equals, and removes every occurrence, so a listener added
	 * twice is fully removed.
	 */
	public final void removeListener(ILocationOverlayListener listener) {

		for (Iterator<ILocationOverlayListener> iterator = listeners.iterator(); iterator
				.hasNext();) {
			ILocationOverlayListener locationOverlayListener = (ILocationOverlayListener) iterator
					.next();
			if (locationOverlayListener == listener) {
				iterator.remove();
			}
		}

	}

	/**
	 * Needs mapView, which OverlayList sets when the overlay is added. The next update gives the
	 * new icon to the item and clears the layer so it is laid out again.
	 */
	public final void setIcon(Drawable newIcon) {
		icon = newIcon;
		drawableChanged = true;
		mapView.requestRedraw();
	}

	/** 设置位置图标的旋转模式 */
	public void setRotationMode(byte mode) {
		// Held under DataManager.lock, which onLocationChanged also takes, so the mode and
		// baseBearing change together with rotation. Mode 1 makes the current heading the base
		// bearing and turns the map to it; any other mode turns the map back to 0.
		try {
			DataManager.lock.lock();
			rotationMode = mode;
			orientationChanged = true;
			if (mode == 1) {
				baseBearing = rotation;
				mapView.getController().setRotation(rotation);
			} else {
				mapView.getController().setRotation(0);
			}
		} finally {
			DataManager.lock.unlock();
		}
	}
	
	/** 获取位置图标的旋转模式 */
	public final byte getRotationMode() {
		return rotationMode;
	}
	
	/** 设置位置图标的追踪模式 */
	public void setTrackMode(byte mode) {
		
		// Any value is stored; only mode 1 starts the PositionElement animation.
		trackMode = mode;
		//打开动画
		if (mode == 1) {
			
			mapView.startElementAnimation(PositionElement.class);
		}
	}
	
	/** 获取位置图标的追踪模式 */
	public final byte getTrackMode() {
		return trackMode;
	}
	
	/** 处理点击事件 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Touches are ignored until update has built the location layer. ACTION_UP runs the hit
		// test and requests a render; ACTION_DOWN is consumed only if the layer reports that it
		// handled the touch.
		if (locationLayer != null) {
			PointF touch = new PointF(e.getX(), e.getY());
			if (e.getAction() == MotionEvent.ACTION_UP) {
				boolean hit = hitTest(touch);
				mapView.glView.requestRender();
				return hit;
			} else if (e.getAction() == MotionEvent.ACTION_DOWN) {
				if (locationLayer.handleTouch(touch, drawParams)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 点击事件的回调函数，可被子类重写
	 * 
	 * @return true if the tap was on an item
	 */
	protected boolean onItemTapped() {
		// A tap marks the position dirty, so the next update lays the icon out again.
		positionChanged = true;
		return true;
	}

	/**
	 * hit-test location.
	 * 
	 * @param pt
	 *            point clicked
	 * @return true if the location icon was hit
	 */
	@Override
	public final boolean hitTest(PointF pt) {
		if (locationLayer != null) {
			// Only the first screen rectangle of each segment is tested, and the first segment
			// containing the point ends the search.
			for (Feature.FeatureSegment seg : locationLayer.segments) {
				List<RectF> bounds = seg.getScreenRects(mapView.drawParams,
						locationLayer.dataItem);
				if (bounds.get(0).contains(pt.x, pt.y)) {
					int index = seg.index;
					return onItemTapped();
				}
			}
		}
		return false;
	}

	/**
	 * 绑定位置改变回调函数
	 */
	@Override
	public void onLocationChanged(Location location) {
		// The bearing must move more than 2 degrees to count (10 to 12.5 does), while coordinates
		// and accuracy count on any change. A fix with none of the three changes returns without
		// touching any state.
		boolean bearingChanged = (lastLocation == null
				|| Math.abs(location.getBearing() - lastLocation.getBearing()) > 2);
		boolean locationChanged = lastLocation == null
				|| location.getLongitude() != lastLocation.getLongitude()
				|| location.getLatitude() != lastLocation.getLatitude();
		boolean accuracyChanged = (lastLocation == null
				|| location.getAccuracy() != lastLocation.getAccuracy());
		if (!bearingChanged && !locationChanged && !accuracyChanged)
			return;

		Float bearing = null, accuracy = null;
		GeoPoint point = null;

		// 将当前用户的位置存在数据锁中
		try {
			DataManager.lock.lock();

			// Set for every accepted fix, so the next update lays the icon out even when no redraw
			// is requested.
			positionChanged = true;

			if (locationChanged) {
				lastLocation.setLongitude(location.getLongitude());
				lastLocation.setLatitude(location.getLatitude());
				// Degrees are scaled by 3600 and then 2560 into integer GeoPoint units, latitude
				// first; 1.0 degree becomes 9,216,000.
				point = new GeoPoint((int) (location.getLatitude() * 3600.0 * 2560.0),
						(int) (location.getLongitude() * 3600.0 * 2560.0));
				locationItem.point = point;
				// Tracking recentres with the same offset rule as updateFollow, and drawParams
				// must already be set here.
				if (trackMode == 1) {
					GeoPoint center = new GeoPoint((int) (point.latitude + drawParams.scaleY * offsetX),
							(int) (point.longitude + drawParams.scaleX * offsetY));
					mapView.getController().centerOn(center, false);
				}
				// 更新监听器中的位置
				if (!listeners.isEmpty() && listeners.size() > 0) {
					// Listeners are called on a copy, so a listener that adds or removes listeners
					// during its callback only affects later rounds. Each listener gets its own
					// GeoPoint copy.
					List<ILocationOverlayListener> temList = new ArrayList<ILocationOverlayListener>();
					temList.addAll(listeners);
					for (int i = 0; i < temList.size(); i++) {
						ILocationOverlayListener listener = temList.get(i);
						GeoPoint geoPoint = new GeoPoint(point);
						listener.onPositionChanged(geoPoint);
					}
				}
			}

			if (forceUpdate || locationChanged) {
				forceUpdate = false;
				// When only forceUpdate led here, the point stored on the item is used.
				if (point == null) {

					point = locationItem.point;
				}
				// 位置图标是否在屏幕中出现
				Boolean newInView = (trackMode == 1)
						|| drawParams.visibleBounds.containsPoint(point.longitude, point.latitude);
				//位置图标状态改变，需要重新绘制
				if (inView != newInView) {
					inView = newInView;
					needRedraw = true;
				} else if (lastPosition == null) {
					// No position has been drawn yet, so the first fix always redraws.
					needRedraw = true;
				} else if (drawParams != null
						&& drawParams.zoomLevel != null && !needRedraw) {
					// Moves shorter than a tenth of the metres a pixel do not trigger a redraw;
					// at 50 metres a pixel the threshold is 5.
					float resolution = (float) drawParams.metersPerPixel / 10;
					// Only a visible icon redraws on distance alone, measured from the last drawn
					// position.
					if (inView && GEOHelper.getDistance(
							lastPosition, point) > resolution) {
						needRedraw = true;
					}
				}
			}

			// 根据朝向是否改变重新绘制箭头
			if (bearingChanged) {
				bearing = Float.valueOf(location.getBearing());
				lastLocation.setBearing(bearing);

				rotation = (float) GEOHelper.convertBearing(bearing.floatValue());
				// Rotation mode 1 without tracking holds the map at baseBearing. With tracking,
				// the map follows the new heading and baseBearing follows it too, so update gives
				// the icon a heading of 0.
				if (rotationMode == 1 && trackMode == 0) {
					mapView.getController().setRotationAndRefresh(baseBearing, false);
				} else if (rotationMode == 1 && trackMode == 1) {
					
					mapView.getController().setRotationAndRefresh(rotation, false);
					baseBearing = rotation;
				}

				// The first bearing always redraws; later ones redraw only while visible and more
				// than 3 degrees from the last drawn bearing, as in 40 then 44.
				if (lastBearing == null) {
					needRedraw = true;
				} else if (!needRedraw && inView &&
						Math.abs(bearing.floatValue() - lastBearing) > 3) {
					needRedraw = true;
				}
			}

			if (accuracyChanged) {
				accuracy = Float.valueOf(location.getAccuracy());
				lastLocation.setAccuracy(accuracy);

				if (lastAccuracy == null) {
					needRedraw = true;
				} else if (!needRedraw) {
					
					// A change must exceed a fifth of the last drawn accuracy: from 50 the
					// threshold is 10, so 65 redraws and 58 does not.
					float resolution = lastAccuracy / 5;
					if (inView &&
							(Math.abs(accuracy - lastAccuracy) > resolution)) {
						needRedraw = true;
					}
				}
			}

			// Only here are the last drawn values refreshed, and only for the parts that changed
			// in this fix.
			if (needRedraw) {

				needRedraw = false;
				mapView.requestRedraw();

				if (point != null) {
					if (lastPosition == null)
						lastPosition = new GeoPoint(point);
					else
						lastPosition.copyFrom(point);
				}
				if (bearing != null) {
					if (lastBearing == null)
						lastBearing = bearing.floatValue();
					else
						lastBearing = bearing.floatValue();
				}
				if (accuracy != null) {
					if (lastAccuracy == null)
						lastAccuracy = accuracy.floatValue();
					else
						lastAccuracy = accuracy.floatValue();
				}
			}
		} finally {
			// The lock is released even if a listener or map call throws.
			DataManager.lock.unlock();
		}
	}

	@Override
	protected final void draw(DrawParams params) {
		// Nothing is drawn until update has created the layer. Rotation mode 1 selects the
		// billboard rotation uniform and any other mode the no-rotate one. The heading layer is
		// drawn after the location layer, and only while that layer exists.
		if (locationLayer != null) {
			GLES20.glUniform3f(params.lineStyle.offsetLocation,
					(locationLayer.dataItem.calcAlpha(params) * 255),
					(locationLayer.dataItem.calcScale(params) * 215.73001f), 0.0f);
			if (rotationMode != 1) {
				GLES20.glUniform1i(params.lineStyle.textureLocation,
						FillStyle.ProgramParams.UNIFORM_NO_ROTATE);
			} else {
				GLES20.glUniform1i(params.lineStyle.textureLocation,
						FillStyle.ProgramParams.UNIFORM_ROTATE_BILLBOARD);
			}
			locationLayer.draw(params);
			if (headingLayer != null) {
				headingLayer.draw(params);
			}
		}
	}

	/**
	 * 绘制定位误差圈的可视化图层
	 */
	protected final void drawAccuracy(DrawParams params) {
		// update builds accuracyRange only after locationLayer exists, so locationLayer is set
		// whenever this check passes.
		if (!accuracyVisible || accuracyRange == null) {
			return;
		}

		if (params.fillStyle.isDirty()) {
			GLES20.glUniform3f(params.fillStyle.centerLocation, params.viewBounds.centerX(),
					params.viewBounds.centerY(), 0);
			GLES20.glUniform1f(params.fillStyle.scaleLocation, params.rotation);
			params.applyMatrix(params.fillStyle);
		}

		GLES20.glUniform3f(params.fillStyle.offsetLocation,
				(locationLayer.dataItem.calcAlpha(params) * 255),
				(locationLayer.dataItem.calcScale(params) * 215.73001f), 0.0f);
		// 画定位精度圈图层
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		// The circle is blended with straight alpha, then the blend function is put back to
		// GL_ONE, GL_ONE_MINUS_SRC_ALPHA for the drawing that follows.
		accuracyRange.draw(params);
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		ShaderUtil.checkGlError("drawAccuracyRange");
	}

	@Override
	protected final void update() {
		// Returns while nothing is dirty or the zoom level is unknown, which leaves the flags set
		// for a later frame.
		if (!isUpdateNeeded() || drawParams.zoomLevel == null) {
			return;
		}

		// With no item, the layer is cleared, disabled and dropped.
		if (locationItem == null && locationLayer != null) {
			locationLayer.clear();
			locationLayer.setEnabled(false);
			locationLayer = null;
			return;
		}
		// 更新位置图标
		locationItem.projection = DataItem
				.fromPoint(drawParams, locationItem.point);
		// The first run creates the layer, puts the item on layer 0 and wraps it in the one-item
		// list that setItems and updateOffset take. Later runs only swap in the new projection.
		if (locationLayer == null) {
			locationItem.layer = 0;
			locationItem.needsLayout = true;
			locationItem.icon = icon;
			locationLayer = new GroupRenderUnit(locationItem.projection);
			locationLayer.init();

			items = new ArrayList<OverlayItem>();
			items.add(locationItem);
		} else {
			locationLayer.dataItem = locationItem.projection;
		}

		// turn geo-coordinates to screen coordinates
		PointF displayPoint = locationItem.projection
				.toScreen(locationItem.point);
		locationItem.screenX = displayPoint.x;
		locationItem.screenY = displayPoint.y;

		// 计算自转角
		if (rotationMode == 0) {
			// Mode 0 uses the heading as it is. Mode 1 without tracking uses it relative to
			// baseBearing, so rotation 90 with base 30 gives 60. Every other case gives 0.
			locationItem.heading = rotation;
		} else if (rotationMode == 1 && trackMode == 0) {
			locationItem.heading = rotation - baseBearing;
		} else {
			
			locationItem.heading = 0;
		}
		// A new icon clears the layer, so the full setItems layout below runs instead of
		// updateOffset.
		if (drawableChanged) {
			locationItem.icon = icon;
			locationLayer.clear();
		}

		// force re layout only if data or style need to be updated.
		// 如果需要重新渲染位置图标则调用相关的布局函数
		if (locationLayer.isLaidOut()
				&& drawableChanged == false) {
			locationLayer.updateOffset(items, offsetY, offsetX);
		} else {
			locationLayer.setItems(items, true);
		}
		// drawableChanged is cleared here rather than in markUpdated.
		drawableChanged = false;
		// draw the heading圈
		if (headingItem != null) {
			// The heading layer follows the same create-or-reuse rule and shares the location
			// item's projection and screen point.
			if (headingLayer == null) {
				headingLayer = new GroupRenderUnit(
						locationItem.projection);
				headingLayer.init();
			} else {
				headingLayer.dataItem = locationItem.projection;
			}
			OverlayItem item = headingItem;
			if (rotationMode == 0) {
				item.heading = 0;
			} else if (rotationMode == 1) {
				// In rotation mode 1 the heading icon turns by -rotation, in mode 0 it stays at 0,
				// and other modes leave its heading unchanged.
				item.heading = -rotation;
			}
			item.screenX = displayPoint.x;
			item.screenY = displayPoint.y;
			item.projection = locationItem.projection;
			if (!headingLayer.isLaidOut()) {
				headingLayer.setItems(headingItems, true);
			} else {
				headingLayer.updateOffset(headingItems, offsetY, offsetX);
			}
		}

		// 添加并更新导航线
		if (hasTarget) {
			PointF endPoint = locationItem.projection
					.toScreen(targetPoint);
			// Each update builds a new GuideLine from the icon's screen point to the target's.
			guideLine = new GuideLine(locationItem.projection);
			guideLine.setColor(guideLineColor);
			guideLine.setEnds(displayPoint,
					endPoint);
		}

		// 添加并更新精度圈
		if (accuracyVisible) {
			if (accuracyRange == null) {
				accuracyRange = new AccuracyCircle();
				accuracyRange.setColor(accuracyColor);
			}
			accuracyRange.setCenter(displayPoint.x, displayPoint.y);
			// Accuracy above 1000 is capped at 1000, then divided by tileResolution and truncated;
			// 1500 with a resolution of 4 gives a radius of 250.
			int radius = (int) ((lastLocation.getAccuracy() > 1000 ? 1000
					: lastLocation.getAccuracy()) / drawParams.tileResolution);
			accuracyRange.setRadius((float) radius);
			accuracyRange.build();
		}

		markUpdated();
	}

	@Override
	public final void release() {
		// Only the render units are cleared; the item, guide line and circle stay, and update
		// recreates the layers on its next run.
		if (locationLayer != null) {
			locationLayer.clear();
			locationLayer = null;
		}
		if (headingLayer != null) {
			headingLayer.clear();
			headingLayer = null;
		}
	}

	public final GeoPoint getPosition() {
		return locationItem.point;
	}
	/** 获取位置图标现在的朝向 */
	public final float getBearing() {
		return rotation;
	}

	@Override
	protected final boolean isUpdateNeeded() {
		// False while there is no fix. Otherwise true when no data level is known, when the level
		// changed since markUpdated, or when any dirty flag is set.
		return (locationItem.point != null)
				&& (drawParams.dataLevel == null
						|| drawParams.dataLevel.level != lastState
						|| positionChanged
						|| orientationChanged || stateChanged || drawableChanged);
	}

	@Override
	protected final void markUpdated() {
		// dataLevel may still be null here, since isUpdateNeeded lets it be.
		if (drawParams.dataLevel != null) {
			lastState = drawParams.dataLevel.level;
		}
		positionChanged = false;
		orientationChanged = false;
		stateChanged = false;
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	// Check if current location is MapCenter
	public final boolean isAtMapCenter() {
		// Compares exact integer coordinates, so a centre shifted by non-zero offsets in track
		// mode does not count as centred.
		return locationItem.point != null
				&& (mapView.drawParams.center.latitude == locationItem.point.latitude && mapView.drawParams.center.longitude == locationItem.point.longitude);
	}

	/**
	 * 位置图标的监听接口
	 */
	 public interface ILocationOverlayListener {
		/** 位置改变的回调函数 */
		public void onPositionChanged(GeoPoint geoPoint);
	}
}
