/*
 * Turns single-finger gestures on a MapView into map actions. A double tap zooms in and a scroll
 * pans. A fling starts a move animation, and only if the latest scroll step moved far enough. A
 * long press reports a geo point, and a single tap picks POIs. Scroll state (lastTouchPoint,
 * hasMoved) is reset by onDown, so each gesture measures its movement afresh. A single tap
 * searches gas stations, then electronic eyes, then ordinary POIs, and stops at the first hit.
 */
package com.solvevel.android.maps;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.solvevel.android.config.AppConfig;
import com.solvevel.android.maps.AnimationListener;
import com.solvevel.android.maps.animation.element.PositionElement;
import com.solvevel.android.maps.animation.handler.AcceleratedHandler;
import com.solvevel.android.maps.datamanage.BlockId;
import com.solvevel.android.maps.datamanage.DataManager;
import com.solvevel.android.maps.datamanage.data.PointData;
import com.solvevel.android.maps.datamanage.data.Label;
import com.solvevel.android.maps.datamanage.data.PointItem;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.MapPickPOI;

import java.util.List;

/**
 * 单指＋缩放
 *
 */
public class SingleGestureListener extends GestureDetector.SimpleOnGestureListener {
	MapView mapView;
	/**
	 * Null after onDown, so the first onScroll of a gesture measures from the down event instead.
	 */
	private float[] lastTouchPoint = null;
	/**
	 * Describes only the most recent scroll step, not the whole gesture.
	 */
	private boolean hasMoved = false;
	private AnimationListener animationListener = new GestureAnimationListener(this);

	public SingleGestureListener(MapView view) {
		this.mapView = view;
	}

	/**
	 * Uses a 20-pixel threshold on each axis. Example: a move from (0,0) to (15,25) counts as far.
	 */
	private boolean isMovedFar(float x1, float y1, float x2, float y2) {
		return Math.abs(x2 - x1) > 20 || Math.abs(y2 - y1) > 20;
	}

	/**
	 * Reports the first visible, labelled item with a non-zero label type and showOutline whose
	 * first icon rect contains the touch. For ordinary POIs the rect is widened by
	 * tolerance×density. It returns true only after firing the matching callback.
	 */
	private boolean findPoiAt(MotionEvent e, BlockId blockId, PointData pointData, boolean isGasStationData) {
		boolean found = false;

		if (pointData.dataManage.equals(blockId)) {
			int n = pointData.points.size();
			int screenTolerance = AppConfig.getInstance().getMapConfig().getScreenTolerance();
			for (int i = 0; i < n; i += 1) {
				PointItem p = (PointItem) pointData.points.get(i);
				if (p.visible && !p.labels.isEmpty()) {
					found = false;

					Label label = (Label) p.labels.get(0);
					if (label.type != 0 && p.showOutline) {
						List boundsOfIcon = ((PointItem) pointData.points.get(i)).getRects(mapView.drawParameter,
								pointData.dataManage);
						// Copies the rect so that inset does not change the item's stored bounds.
						RectF iconBound = new RectF((RectF) boundsOfIcon.get(0));
						if (!isGasStationData) {
							// 加宽热点屏幕容差范围
							iconBound.inset(-screenTolerance * DataManager.density,
									-screenTolerance * DataManager.density);
						}
						if (iconBound.contains(e.getX(), e.getY())) {
							found = true;
						}
					}

					if (found) {
						// The bubble is anchored at the first label's screen point, converted to a
						// geo point.
						float x = ((Label) ((PointItem) pointData.points.get(i)).labels.get(0)).pointX;
						float y = ((Label) ((PointItem) pointData.points.get(i)).labels.get(0)).pointY;
						GeoPoint geoPoint = pointData.dataManage.toGeoPoint(new PointF(x, y));

						// 弹出交通标识或POI气泡
						List list = (((PointItem) pointData.points.get(i)).labels);
						int listSize = list.size();
						StringBuffer infoString = new StringBuffer();
						// Joins every non-null label text with no separator.
						for (int j = 0; j < listSize; j += 1) {
							if (((Label) list.get(j)).text != null) {
								infoString.append(((Label) list.get(j)).text);
							}
						}
						if (isGasStationData) {
							mapView.onTrafficPoiPicked(new MapPickPOI(geoPoint, infoString.toString(), label.type));
						} else {
							mapView.onPoiPicked(new MapPickPOI(geoPoint, infoString.toString(), label.type));
						}
						break;
					}
				}
			}
		}

		return found;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// Exceptions are printed and swallowed; the tap is consumed either way.
		if (mapView.doubleTapZoomEnabled) {
			try {
				mapView.getController().zoomIn();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		lastTouchPoint = null;
		// A block set later in this gesture makes onLongPress fall back to the default.
		mapView.longPressBlocked = false;
		return super.onDown(e);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (mapView.scrollEnabled && hasMoved) {
			try {
				// Example: velocity (3000,4000) has magnitude 5000, so it is scaled to
				// (1200,1600); scale 0.8 puts the target pixel at (w/2-480, h/2-640) with a
				// handler duration argument of 800. The new center lies opposite the fling, so the
				// content follows the finger.
				float velocity = FloatMath.sqrt(velocityX * velocityX + velocityY * velocityY);
				// 限制最大的移动速度
				final float MAX_VELOCITY = 2000.0f;
				if (velocity > MAX_VELOCITY) {
					velocityX *= MAX_VELOCITY / velocity;
					velocityY *= MAX_VELOCITY / velocity;
					velocity = MAX_VELOCITY;
				}
				// 计算地图移动的距离
				float scale = velocity / 2500.0f;
				float x = mapView.drawParameter.width / 2.0f - velocityX * scale / 2.0f;
				float y = mapView.drawParameter.height / 2.0f - velocityY * scale / 2.0f;
				GeoPoint startPoint = mapView.drawParameter.getMapCenter();
				startPoint = new GeoPoint(startPoint);
				GeoPoint endPoint = mapView.drawParameter.fromPixels(x, y);
				// 创建地图移动动画
				MapController mapController = mapView.getController();
				AcceleratedHandler handler = new AcceleratedHandler((int) (scale * 1000.0f), false);
				com.solvevel.android.maps.animation.MoveAnimation moveAnimation 
						= new com.solvevel.android.maps.animation.MoveAnimation(startPoint, endPoint, handler, mapController);
				moveAnimation.setListener(animationListener);
				mapView.addAnimation(moveAnimation);
				mapView.glView.requestRender();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return true;
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if (mapView.longPressBlocked) {
			super.onLongPress(e);
		}
		else if (mapView.isLongClickEnabled) {
			try {
				GeoPoint point = mapView.getProjection().fromPixels(e.getX(), e.getY());
				mapView.onMapLongPressed(point);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			super.onLongPress(e);
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// The first scroll of a gesture compares against e1, the down event.
		if (lastTouchPoint == null) {
			lastTouchPoint = new float[2];
			hasMoved = isMovedFar(e1.getX(), e1.getY(), e2.getX(), e2.getY());
		} else {
			hasMoved = isMovedFar(lastTouchPoint[0], lastTouchPoint[1], e2.getX(), e2.getY());
		}
		lastTouchPoint[0] = e2.getX();
		lastTouchPoint[1] = e2.getY();
		try {
			if (mapView.scrollEnabled) {
				// Stops running position animations, such as a fling, before panning by hand.
				mapView.stopAnimation(PositionElement.class);
				mapView.getController().scrollBy(distanceX, distanceY);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// This sits outside the try, so a projection exception propagates to the caller.
		GeoPoint point = mapView.getProjection().fromPixels(e.getX(), e.getY());

		try {
			BlockId block_id = BlockId.fromPoint(mapView.drawParameter, point);
			boolean found = false;

			// Traffic items are checked with isGasStationData true, which skips the tolerance
			// inset and calls onTrafficPoiPicked.
			if (mapView.trafficPoiClickable) {
				List gasStationData;
				PointData pointData;
				if (mapView.drawParameter.displayGasStation) {
					gasStationData = mapView.glView.layerData.gasStationData;
					for (int i = 0, size = gasStationData.size(); i < size; i++) {
						pointData = (PointData) gasStationData.get(i);
						if (findPoiAt(e, block_id, pointData, true)) {
							found = true;
							break;
						}
					}
				}
				if (!found && mapView.drawParameter.displayElecEye) {
					gasStationData = mapView.glView.layerData.elecEyeData;
					for (int i = 0, size = gasStationData.size(); i < size; i++) {
						pointData = (PointData) gasStationData.get(i);
						if (findPoiAt(e, block_id, pointData, true)) {
							found = true;
							break;
						}
					}
				}
			}

			// With poiClickable set, onMapTapped is never called even when nothing matches;
			// without it, onMapTapped is called even after a traffic hit.
			if (mapView.poiClickable) {
				if (!found) {
					for (int i = 0, size = mapView.glView.layerData.poiData.size(); i < size; i++) {
						if (findPoiAt(e, block_id, (PointData) mapView.glView.layerData.poiData.get(i), false)) break;
					}
				}
			} else {
				mapView.onMapTapped(point);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Delegates unchanged; tap handling is done in onSingleTapConfirmed.
		return super.onSingleTapUp(e);
	}
}
