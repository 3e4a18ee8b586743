/*
 * A MapView subclass that adds status, offset and overlay helper objects and passes touch and
 * gesture events to one CommonMapViewListener. Both constructors call initControllers, so the
 * helpers exist once the view is constructed. onTouchEvent and the single-gesture listener report
 * presses, taps, flings and scrolls to the listener, and dragEnabled decides whether a scroll
 * moves the map. The multi-gesture listener turns a finished pinch into one zoom step, picked by
 * the direction of the last scale change.
 */
package com.uu.uunavi.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.uu.uunavi.biz.map.MapOffsetController;
import com.uu.uunavi.biz.map.MapOverlayManager;
import com.uu.uunavi.biz.map.MapStatusController;
import com.uu.view.IMapViewListener;
import com.uu.view.LineOverlay;
import com.uu.view.MapController;
import com.uu.view.MapView;
import com.uu.view.datamanage.DataManager;
import com.uu.view.MultiGestureListener;
import com.uu.view.SingleGestureListener;

/**
 * 标准的地图View
 */
public class CommonMapView extends MapView {

	/**
	 * Set by setListener together with the base map listener; every callback checks it for null,
	 * so events that arrive before it is set are dropped.
	 */
	private CommonMapViewListener commonListener;
	

	private MapStatusController statusController;
	private MapOffsetController offsetController;
	private MapOverlayManager overlayManager;

	/** 是否可以拖动地图 */
	private boolean dragEnabled = true;
	
	public CommonMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initControllers();
	}

	public CommonMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initControllers();
	}
	
	private void initControllers(){
		statusController = new MapStatusController(this);
		offsetController = new MapOffsetController(this);
		overlayManager = new MapOverlayManager(this);
	}
	
	/**
	 * 地图控制器
	 */
	@Deprecated
	@Override
	public final MapController getController() {
		return super.getController();
	}
	
	
	public final MapStatusController getStatusController() {
		return statusController;
	}

	public final MapOffsetController getOffsetController() {
		return offsetController;
	}

	public final MapOverlayManager getOverlayManager() {
		return overlayManager;
	}

	/**
	 * Rotation, overlook and zoom are switched together; dragging is controlled separately through
	 * setDragEnabled.
	 */
	public final void setControllersEnabled(boolean flag){
		setRotateEnabled(flag);
		setOverlookEnabled(flag);
		setZoomEnabled(flag);
	}

	/**
	 * 设置是否可以拖动地图
	 */
	public final void setDragEnabled(boolean enabled) {
		this.dragEnabled = enabled;
	}

	/**
	 * 按当前的地图配色重新加载样式
	 */
	public final void reloadStyle() {
		// The flag is a static field on DataManager, so it is not tied to this view; it is set
		// before the redraw so that the next draw reloads the style.
		DataManager.styleChanged = true;
		requestRedraw();
	}

	/**
	 * 刷新地图
	 */
	public final void refresh() {
		requestRedraw();
	}

	/**
	 * 添加路线
	 */
	public final void addRouteOverlay(LineOverlay overlay) {
		addLineOverlay(overlay);
	}

	/**
	 * 移除路线
	 */
	public final void removeRouteOverlay(LineOverlay overlay) {
		removeLineOverlay(overlay);
	}

	/**
	 * 设置监听器
	 */
	public final void setListener(CommonMapViewListener listener) {
		this.commonListener = listener;
		super.setMapViewListener(listener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// An exception from the base touch handling is printed and swallowed, so flag stays false
		// and the listener callbacks below still run.
		boolean flag = false;
		try {
			flag = super.onTouchEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Only the ACTION_DOWN and ACTION_UP values trigger callbacks; every other action falls
		// through with no notification.
		switch (event.getAction()) {
		// 手指触摸地图
		case MotionEvent.ACTION_DOWN:
			if (commonListener != null) {
				commonListener.onTouchDown();
			}
			break;
		// 手指离开屏幕
		case MotionEvent.ACTION_UP:
			if (commonListener != null) {
				commonListener.onTouchUp();
			}
			break;
		}

		return flag;
	}

	@Override
	protected final SingleGestureListener createSingleGestureListener() {
		return new CommonMapSingleGestureListener(this);
	}

	@Override
	protected final MultiGestureListener createMultiGestureListener() {
		return new MultiGestureListener(this) {
			// Hold the two most recent scale values, so onScaleEnd compares the last step of the
			// pinch rather than its start.
			float	lastScale;
			float	currentScale;

			@Override
			public final void onZoom(float scale) {
				lastScale = currentScale;
				currentScale = scale;
				super.onZoom(scale);
			}

			@Override
			public final void onScaleBegin(float scale) {
				lastScale = scale;
				currentScale = scale;
				super.onScaleBegin(scale);
			}

			@Override
			public final void onScaleEnd() {
				try {
					// Example: onScaleBegin(1.0), onZoom(1.2), onZoom(1.3) leaves last 1.2 and
					// current 1.3, so zoomIn; a pinch with no onZoom leaves both equal, and that
					// takes the zoomOut branch.
					if (currentScale > lastScale) {
						CommonMapView.this.getController().zoomIn();
					} else {
						CommonMapView.this.getController().zoomOut();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
		
				super.onScaleEnd();
			}
		};
	}

	/**
	 * Extends the base map listener with touch and gesture callbacks; setListener registers one
	 * object in both roles.
	 */
	public static interface CommonMapViewListener extends IMapViewListener {
		/**
		 * 手指触摸桌面 ACTION_DOWN
		 */
		public void onTouchDown();

		/**
		 * 手指离开桌面 ACTION_UP
		 */
		public void onTouchUp();
		
		/**
		 * 地图手势
		 */
		public void onMapGesture();
		
		/**
		 * 按下拖动抛离手指后
		 */
		public void onMapFling();
	}

	private class CommonMapSingleGestureListener extends SingleGestureListener {

		public CommonMapSingleGestureListener(MapView view) {
			super(view);

		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent event) {

			if (commonListener != null) {
				commonListener.onMapGesture();
			}
			return super.onSingleTapConfirmed(event);
		}

		@Override
		public boolean onFling(MotionEvent event, MotionEvent event2,
				float velocityX, float velocityY) {
			if (commonListener != null) {
				commonListener.onMapGesture();
			}
			boolean flag = super.onFling(event, event2, velocityX, velocityY);
			// onMapFling fires only when the base fling reported it consumed the event.
			if(flag && commonListener != null){
				commonListener.onMapFling();
			}
			return flag;
		}

		@Override
		public boolean onScroll(MotionEvent event, MotionEvent event2,
				float distanceX, float distanceY) {

			if (commonListener != null) {
				commonListener.onMapGesture();
			}
			// The gesture callback has already fired; returning false here skips the base scroll,
			// so the map does not move while dragging is off.
			if (!dragEnabled) {
				return false;
			}
			return super.onScroll(event, event2, distanceX, distanceY);
		}

		@Override
		public boolean onDoubleTap(MotionEvent event) {
			return super.onDoubleTap(event);
		}
	}
}
