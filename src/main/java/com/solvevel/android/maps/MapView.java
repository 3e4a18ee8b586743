/*
 * Holds the map's state and wiring: the DrawParams it shares with its MapLayer, the overlay and
 * line-overlay lists, and the animation queues. UI-thread callers change the center and scale
 * under the DrawParams lock and set change flags. On the GL thread, onDrawFrame calls
 * runAnimations, updateDrawParams and drawOverlays, which read those flags and lists. Touch events
 * go first to the overlays from the top down, then to the gesture controller. Pending animations
 * are split into elements that advance once per frame, and each element's listener gets onFinish
 * or onCancel.
 */
package com.solvevel.android.maps;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solvevel.android.maps.animation.AbstractAnimation;
import com.solvevel.android.maps.animation.element.IAnimationElement;
import com.solvevel.android.maps.datamanage.DataManager;
import com.solvevel.android.maps.datamanage.LevelManage;
import com.solvevel.android.maps.gesture.GestureController;
import com.solvevel.android.maps.shader.ShaderProgram;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.MapPickPOI;
import com.solvevel.android.util.GeoRect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 地图视图：持有 GL 画面、绘制参数（中心、比例尺、旋转角）、图层与动画，处理手势。
 * 绘制在 GL 线程；中心、比例尺的换算与屏幕坐标变换不依赖 GL。
 */
public class MapView extends FrameLayout {
	/** 最近一次触摸地图的时间 */
	public static long touchtime;

	/** The parsed map blocks of every map view, set up by initTel. */
	public static DataManager.Recycler tele;

	public static void initTel(Context context) {
		tele = DataManager.OverlayRecycler;
	}

	public MapLayer glView;
	/** 与 glView.drawParams 是同一对象 */
	public DrawParams drawParameter;

	public boolean isLongClickEnabled = true;
	public boolean isTapZoomEnabled = true;
	public boolean longPressBlocked = false;
	public boolean scrollEnabled = true;
	public boolean doubleTapZoomEnabled = true;
	public boolean poiClickable = true;
	public boolean trafficPoiClickable = true;

	private MapController controller;
	private GestureController gestureController;
	private final OverlayList overlays = new OverlayList();
	private final LineOverlayList lineOverlays = new LineOverlayList();
	private final List pendingAnimations = new ArrayList();
	private final List runningElements = new ArrayList();
	/** 正在运行的元素所属动画的结束回调（元素 → AnimationListener） */
	private final Map elementListeners = new HashMap();
	/** 按下处 */
	private float downX, downY;

	public MapView(Context context) {
		super(context);
		init(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Screen metrics go into DataManager's static fields, which all map views share; each new
		// view overwrites them with its display's values.
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		DataManager.dpi = metrics.densityDpi;
		DataManager.density = metrics.density;
		DataManager.screenWidth = metrics.widthPixels;
		DataManager.screenHeight = metrics.heightPixels;
		drawParameter = new DrawParams();
		drawParameter.synchronism();
		controller = new MapController(this);
		glView = new MapLayer(context, this, drawParameter);
		addView(glView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		gestureController = new GestureController();
		gestureController.registerMutliTouchGesture(new MultiGestureListener(this), GestureController.GESTURE_SCALE);
		gestureController.registerSingleTouchGesture(new SingleGestureListener(this));
	}

	public MapController getController() {
		return controller;
	}

	public DrawParams getProjection() {
		return drawParameter;
	}

	public void requestRender() {
		glView.requestRender();
	}

	public void onResume() {
		glView.onResume();
	}

	public void onPause() {
		glView.onPause();
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Same lock the GL thread holds in onDrawFrame, so a frame never sees the new width
		// together with the old height.
		synchronized (drawParameter) {
			drawParameter.width = w;
			drawParameter.height = h;
			drawParameter.isSizeChanged = true;
			updateDrawParams(false);
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		touchtime = System.currentTimeMillis();
		// Overlays are tried from the last in the list, which is drawn on top, downward. The first
		// one that consumes the event keeps it from the gesture controller, and downX/downY are
		// not updated then.
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (((Overlay) overlays.get(i)).onTouchEvent(event)) {
				return true;
			}
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The down position is kept so that ACTION_UP can tell a tap from a drag.
			downX = event.getX();
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP && isTap(event) && tapOverlays(event)) {
			// 图层接下了这一点：手势不再把它当作点选、双击或长按
			event.setAction(MotionEvent.ACTION_CANCEL);
		}
		if (event.getPointerCount() > 1) {
			// 第二个手指按下：这一手势是捏合，不算长按
			longPressBlocked = true;
		}
		gestureController.onTouchEvent(event);
		// Always consumes the event so the view keeps receiving the rest of the gesture.
		return true;
	}

	/** 抬起时没移开按下处、也没按到长按的时长：点了一下 */
	private boolean isTap(MotionEvent event) {
		// Both tests must hold: the press is shorter than the long-press timeout, and the finger
		// stays within the touch slop on each axis. Example: with a slop of 16 px and a press at
		// (100, 100), releasing at (110, 95) before the timeout is a tap; releasing at (120, 100)
		// is not.
		int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		return event.getEventTime() - event.getDownTime() < ViewConfiguration.getLongPressTimeout()
				&& Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop;
	}

	/** 点了一下：交给各图层的 onTap，上面的先；有图层接下时返回 true */
	private boolean tapOverlays(MotionEvent event) {
		PointF point = new PointF(event.getX(), event.getY());
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (((Overlay) overlays.get(i)).onTap(point)) {
				return true;
			}
		}
		return false;
	}

	// ---------------------------------------------------------------- 手势事件
	// SingleGestureListener 在点选、长按时调用；子类（应用的地图视图）覆盖它们把事件交给自己的监听者

	/** 点在地图空白处（兴趣点不可点时） */
	public void onMapTapped(GeoPoint point) {
	}

	/** 长按地图 */
	public void onMapLongPressed(GeoPoint point) {
	}

	/** 点中地图上的兴趣点 */
	public void onPoiPicked(MapPickPOI poi) {
	}

	/** 点中加油站、电子眼等交通标识 */
	public void onTrafficPoiPicked(MapPickPOI poi) {
	}

	// ---------------------------------------------------------------- 中心与比例尺

	public GeoPoint getMapCenter() {
		return drawParameter.getMapCenter();
	}

	public void setCenterPoint(GeoPoint point) {
		// The lock keeps the GL thread from reading a half-set center; the flag tells the next
		// frame that the location moved.
		synchronized (drawParameter) {
			drawParameter.setMapCenter(point);
			drawParameter.isLocationChanged = true;
		}
	}

	public double getMapScale() {
		return drawParameter.mapScale;
	}

	public int getMinMapScale() {
		return LevelManage.getMinMapScale();
	}

	public int getMaxMapScale() {
		return LevelManage.getMaxMapScale();
	}

	/**
	 * 设定比例尺，超出范围的取边界值
	 */
	public void applyMapScale(double scale) {
		// Clamped to the level range. Example: with bounds 10 and 5000, a request for 20000
		// becomes 5000.
		if (scale < getMinMapScale()) {
			scale = getMinMapScale();
		} else if (scale > getMaxMapScale()) {
			scale = getMaxMapScale();
		}
		synchronized (drawParameter) {
			// An unchanged scale sets no flags. isMapZoomOut records whether the value grew, and
			// synchronism refreshes the values derived from the new scale.
			if (drawParameter.mapScale != scale) {
				drawParameter.isMapZoomOut = scale > drawParameter.mapScale;
				drawParameter.mapScale = scale;
				drawParameter.isMapScaleChanged = true;
				drawParameter.synchronism();
			}
		}
	}

	public void zoomToScale(double scale) {
		applyMapScale(scale);
	}

	/**
	 * 以屏幕上 (sx, sy) 为不动点缩放到 scale
	 */
	public void zoomAtPoint(float sx, float sy, double scale) {
		// fixed is the geo point under (sx, sy) before scaling and moved is the one under it
		// after; shifting the center by their difference puts fixed back under that pixel.
		// Example: fixed lat 30.0, moved lat 30.2 and center lat 30.1 give a new center at 30.1 +
		// 30.0 - 30.2 = 29.9.
		GeoPoint fixed = drawParameter.fromPixels(sx, sy);
		applyMapScale(scale);
		GeoPoint moved = drawParameter.fromPixels(sx, sy);
		GeoPoint center = drawParameter.getMapCenter();
		setCenterPoint(new GeoPoint(center.latitude + fixed.latitude - moved.latitude,
				center.longitude + fixed.longitude - moved.longitude));
	}

	/**
	 * 视野移动 (dx, dy) 像素：手指左移时 dx 为正，视野往右（东）移
	 */
	public void scrollByPixels(float dx, float dy) {
		// The new center is the geo point shown dx, dy pixels from the middle of the screen.
		// Example: on a 1080 x 1920 view, dx = 100 and dy = 0 center the map on what was at pixel
		// (640, 960).
		float cx = drawParameter.width / 2f;
		float cy = drawParameter.height / 2f;
		setCenterPoint(drawParameter.fromPixels(cx + dx, cy + dy));
	}

	/**
	 * 能把 rect 完整显示在 width × height 像素内的比例尺（取级别表中不小于它的一级）
	 */
	public double getZoomlevelByGeoRect(GeoRect rect, int width, int height) {
		// Without a usable size no fit can be computed, so the current scale is returned.
		if (width <= 0 || height <= 0) {
			return getMapScale();
		}
		// Degree spans are turned into meters with the current per-degree factors. The larger
		// per-pixel ratio is taken so that both the width and the height fit.
		double meterWidth = (rect.getRight() - rect.getLeft()) * drawParameter.meterPerLon;
		double meterHeight = (rect.getTop() - rect.getBottom()) * drawParameter.meterPerLat;
		double meterPerPixel = Math.max(meterWidth / width, meterHeight / height);
		// Meters per pixel times dpi is meters per inch, and dividing by 2.54 gives meters per
		// centimeter. Example: 2 m per pixel at 320 dpi gives 640 / 2.54, about 252.
		double scale = meterPerPixel * DataManager.dpi / 2.54d;
		int level = LevelManage.getLevel(scale);
		// When the chosen level's table value is below the needed scale, the previous level is
		// used instead, unless the chosen level is already 0.
		if (LevelManage.levelScales[level] < scale && level > 0) {
			level--;
		}
		return LevelManage.levelScales[level];
	}

	public double getZoomlevelByGeoRect(GeoRect rect) {
		return getZoomlevelByGeoRect(rect, drawParameter.width, drawParameter.height);
	}

	/**
	 * 由当前中心、比例尺和屏幕大小算出地理范围、屏幕上的地图块和 GPU 坐标范围
	 */
	void updateDrawParams(boolean first) {
		DrawParams dp = drawParameter;
		// Before the first layout there is no size, so the derived values are left as they are.
		if (dp.width <= 0 || dp.height <= 0) {
			return;
		}
		// Called from onDrawFrame and onSizeChanged, each time while the DrawParams lock is held.
		dp.synchronism();
		dp.updateGeoRect(first ? null : dp);
		dp.updateScreenBlocks(0);
		dp.updateUnitRect();
		// Only the size and angle flags are cleared here; the scale and location flags are not
		// touched.
		dp.isSizeChanged = false;
		dp.isMapAngleChanged = false;
	}

	// ---------------------------------------------------------------- 动画

	public void addAnimation(AbstractAnimation animation) {
		// Locked because runAnimations drains this list on the GL thread while callers may add
		// from another thread.
		synchronized (pendingAnimations) {
			pendingAnimations.add(animation);
		}
	}

	/**
	 * 停掉某类动画元素（如 PositionElement、ScaleElement）
	 */
	public void stopAnimation(Class elementClass) {
		// The pendingAnimations lock also guards the running list, so this cannot interleave with
		// runAnimations. Only elements already taken from their animation are stopped; elements
		// still inside a pending animation start later as usual.
		synchronized (pendingAnimations) {
			for (Iterator it = runningElements.iterator(); it.hasNext();) {
				Object element = it.next();
				if (elementClass.isInstance(element)) {
					it.remove();
					// Each stopped element fires onCancel, so a listener shared by several
					// elements is called once per element.
					AnimationListener listener = (AnimationListener) elementListeners.remove(element);
					if (listener != null) {
						listener.onCancel();
					}
				}
			}
		}
	}

	/**
	 * 取出新动画的元素并推进正在运行的元素；返回是否还有动画在运行
	 */
	boolean runAnimations() {
		synchronized (pendingAnimations) {
			for (Iterator it = pendingAnimations.iterator(); it.hasNext();) {
				AbstractAnimation animation = (AbstractAnimation) it.next();
				IAnimationElement element;
				// An animation may hand out elements over several frames; it leaves the queue only
				// once isFinished is true, after its elements so far have been taken.
				while ((element = animation.nextElement()) != null) {
					runningElements.add(element);
					if (animation.getListener() != null) {
						elementListeners.put(element, animation.getListener());
					}
				}
				if (animation.isFinished()) {
					it.remove();
				}
			}
			for (Iterator it = runningElements.iterator(); it.hasNext();) {
				IAnimationElement element = (IAnimationElement) it.next();
				// Each element advances once per frame; one that stops running is removed, and its
				// listener gets onFinish.
				element.update();
				if (!element.isRunning()) {
					it.remove();
					AnimationListener listener = (AnimationListener) elementListeners.remove(element);
					if (listener != null) {
						listener.onFinish();
					}
				}
			}
			// True while anything remains, which makes MapLayer queue the next frame.
			return !runningElements.isEmpty() || !pendingAnimations.isEmpty();
		}
	}

	// ---------------------------------------------------------------- 图层

	public void addOverlay(Overlay overlay) {
		synchronized (overlays) {
			// Adding the same overlay again does nothing; a new one is bound to this view and its
			// DrawParams before it is first drawn.
			if (!overlays.contains(overlay)) {
				overlays.addOverlay(overlay);
				overlay.mapView = this;
				overlay.drawParams = drawParameter;
			}
		}
	}

	/**
	 * 移走图层，纹理在下一帧的 GL 线程里释放
	 */
	public void removeOverlay(Overlay overlay) {
		synchronized (overlays) {
			overlays.remove(overlay);
		}
		requestRender();
	}

	public boolean containsOverlay(Overlay overlay) {
		synchronized (overlays) {
			return overlays.contains(overlay);
		}
	}

	/**
	 * 加一个线图层（路线、轨迹），按优先级画在其他图层下面
	 */
	public void addLineOverlay(LineOverlay lineOverlay) {
		synchronized (lineOverlays) {
			if (!lineOverlays.contains(lineOverlay)) {
				lineOverlays.addOverlay(lineOverlay);
				// Marks the list to be re-sorted by LineOverlay.compare on the next draw, so the
				// order in which overlays were added does not decide the drawing order.
				DataManager.priorityDirty = true;
			}
		}
		requestRender();
	}

	public void removeLineOverlay(LineOverlay lineOverlay) {
		synchronized (lineOverlays) {
			lineOverlays.remove(lineOverlay);
		}
		requestRender();
	}

	public OverlayList getOverlays() {
		// Returns the live list itself, which the methods here guard with synchronized(overlays).
		return overlays;
	}

	/**
	 * 在 GL 线程画各图层：数据失效的先重建
	 */
	void drawOverlays(DrawParams params) {
		// 每帧先给各程序设好投影矩阵、屏幕中心和旋转角（uniform 随程序保存）
		ShaderProgram[] programs = { params.polylineProgramNoTexture, params.polygonProgramNoTexture,
				params.pointProgramWithTexture, params.circleProgramNoTexture };
		for (int i = 0; i < programs.length; i++) {
			// Only programs that are ready receive uniforms; a program that is not ready is
			// skipped this frame.
			if (programs[i].isReady()) {
				programs[i].useProgram();
				GLES20.glUniform3f(programs[i].centerLocation, params.unitRect.centerX(), params.unitRect.centerY(), 0f);
				GLES20.glUniform1f(programs[i].rotateAngleLocation, params.rotateAngle);
				params.uploadMvpMatrix(programs[i]);
			}
		}
		// 点程序的显示效果默认不透明、原大
		if (params.pointProgramWithTexture.isReady()) {
			params.pointProgramWithTexture.useProgram();
			GLES20.glUniform3f(params.pointProgramWithTexture.effectHandle, 255, 215.73001f, 0f);
		}
		synchronized (lineOverlays) {
			// Sorting happens on the GL thread under the list lock, so it cannot overlap with adds
			// or removes from other threads.
			if (DataManager.priorityDirty) {
				DataManager.priorityDirty = false;
				Collections.sort(lineOverlays, LineOverlay.compare);
			}
			if (!lineOverlays.isEmpty() && params.polylineProgramNoTexture.isReady()) {
				params.polylineProgramNoTexture.useProgram();
				// Line overlays are populated and then drawn in sorted order, with the polyline
				// program active.
				for (int i = 0; i < lineOverlays.size(); i++) {
					LineOverlay lineOverlay = (LineOverlay) lineOverlays.get(i);
					lineOverlay.populate(params);
					lineOverlay.draw(params);
				}
			}
		}
		synchronized (overlays) {
			// Overlays are drawn from first to last, so the last one ends on top, matching the
			// top-down order of touch handling.
			for (Iterator it = overlays.iterator(); it.hasNext();) {
				Overlay overlay = (Overlay) it.next();
				// 各图层的 populate 建好数据后自己清除失效标记（没建成的留到下一帧）
				if (overlay.isValidated()) {
					overlay.populate();
				}
				overlay.draw(params);
			}
		}
	}
}
