/*
 * Shows an indoor building map on an OpenGL ES 2 surface and turns touch gestures into map changes
 * and feature picks. setBuildingId parses a building on a background thread, fetching it through
 * UUIDDataManager first when it is not local. The result comes back through messageHandler, which
 * publishes curBuildingData and calls setBuildingId again to pick the floor. The renderer calls
 * drawFrame on the GL thread, which draws the current floor's graphics, then overlay groups, then
 * the highlighted selection, all from the shared fields scale, curPoint, curFloorNo, overlayData
 * and selectionData. Rendering is on demand, so every method that changes those fields ends with
 * requestRender.
 */
package com.solvevel.uuindoor.draw;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;

import com.solvevel.uuindoor.constant.Constant;
import com.solvevel.uuindoor.datamanager.UUIDDataManager;
import com.solvevel.uuindoor.datamanager.UUINTeleData;
import com.solvevel.uuindoor.elementbean.BasePoint;
import com.solvevel.uuindoor.elementbean.UUIDMultiplePointGraphicBase;
import com.solvevel.uuindoor.elementbean.UUINMapGL_par_t;
import com.solvevel.uuindoor.elementbean.UUINMapView_par_t;
import com.solvevel.uuindoor.elementbean.UUINTeleViewBuilding;
import com.solvevel.uuindoor.elementbean.UUINTeleViewBuildingPartion;
import com.solvevel.uuindoor.elementbean.UUINTeleViewFloor;
import com.solvevel.uuindoor.elementbean.UUINTeleViewGraphicPoint1;
import com.solvevel.uuindoor.elementbean.UUINTeleViewGraphicPoly4;
import com.solvevel.uuindoor.elementbean.UUINTeleViewLayer;
import com.solvevel.uuindoor.elementbean.VIEW_PAR_TEXTURE_TYPE;
import com.solvevel.uuindoor.feature.UUIDBuildingPartition;
import com.solvevel.uuindoor.feature.UUIDFeature;
import com.solvevel.uuindoor.feature.UUIDFloor;
import com.solvevel.uuindoor.graphic.GraphicDataBase;
import com.solvevel.uuindoor.graphic.OverlayPointGraphicData;
import com.solvevel.uuindoor.graphic.OverlayTexturelineGraphicData;
import com.solvevel.uuindoor.graphic.PointGraphicData;
import com.solvevel.uuindoor.graphic.Polygon4GraphicData;
import com.solvevel.uuindoor.overLay.UUIDOverLay;
import com.solvevel.uuindoor.overLay.UUIDOverLay_Point;
import com.solvevel.uuindoor.overLay.UUIDOverLay_Polyline;
import com.solvevel.uuindoor.overLay.UUIDSelectOver;
import com.solvevel.uuindoor.resolve.ResolveData;
import com.solvevel.uuindoor.route.UUIDRouteManger;
import com.solvevel.uuindoor.style.UUIDStyleBase;
import com.solvevel.uuindoor.style.UUIDStyle_Point;
import com.solvevel.uuindoor.style.UUIDStyle_Poly;
import com.solvevel.uuindoor.util.Point;
import com.solvevel.uuindoor.util.PolyUtil;
import com.solvevel.uuindoor.util.UUIDPoint_C;
import com.solvevel.uuindoor.util.UUIDRunnable;
import com.solvevel.uuindoor.util.UUINViewParm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class UUGLSurfaceView extends GLSurfaceView implements UURenerder.RenderInterface {
	
	/**
	 * Compared by setBuildingId to decide between loading a new building and switching floors; it
	 * is assigned only after a load succeeds.
	 */
	public String buildingId = "";
	/**
	 * Meters of map per centimeter of screen. Dividing it by pixels per centimeter (DPI / 2.54)
	 * gives meters per pixel: at 20 and 320 dpi, 20 / 125.98 ≈ 0.159 m per pixel.
	 */
	public float scale = 20f;//1:20(米)
	public UUIDPoint_C curCenterPoint = new UUIDPoint_C(270000f, -30f); // 默认中心点
 	/**
 	 * Passed to drawFrame as its cosine and sine; Math.cos and Math.sin take radians, so 0 draws
 	 * the map unrotated.
 	 */
 	public int angele = 0;
	/**
	 * Holds UUIDOverDataCollect groups. CopyOnWriteArrayList lets drawFrame iterate on the GL
	 * thread while addOverLayer and removeOverLay change the list on the UI thread, without a
	 * ConcurrentModificationException.
	 */
	private List overlayData = new CopyOnWriteArrayList();
	/**
	 * Null until the first building loads; methods such as getFloorIdByFloorNo, getMapCenter and
	 * getCurFloorId dereference it without a check.
	 */
	UUINTeleViewBuilding curBuildingData = null;
	/**
	 * A building floor number, not a floor id; drawing, tap picking and overlay filtering all
	 * match against it.
	 */
	public int curFloorNo = 0;
	public int floorindex=0;
	/**
	 * The discrete zoom levels: the first and last entries bound pinch zoom, zoomIn/zoomOut step
	 * between entries, and getLevelByScale rounds any scale up to one of them.
	 */
	private static int[] scale_list = new int[] { 1, 2, 3, 5, 10, 20, 50 };
	/**
	 * The view center in meters; it is multiplied by 1000 whenever it is compared with building
	 * graphics or bounds.
	 */
	private UUIDPoint_C curPoint = new UUIDPoint_C(11f, -108f);
	/**
	 * The overlay list posted with what == 1 (and, below, what == 2), kept so the next message of
	 * the same kind can remove it before adding its replacement.
	 */
	private List<UUIDOverLay_Point> caloverPoint;
	private List<UUIDOverLay_Point> caloverLine;
	/**
	 * The current highlight, or null; drawFrame copies it to a local before use because taps may
	 * replace it on the UI thread.
	 */
	private UUIDSelectOver selectionData;

	/**
	 * Constructed without a Looper, so it runs on the thread that created the view. what 1 carries
	 * point overlays, what 2 line overlays, and any other value carries a ViewData_Req sent by
	 * downloadViewData.
	 */
	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1 && caloverPoint != null) {
				removeOverLay(caloverPoint);
			}
			if (msg.what == 2 && caloverLine != null) {
				removeOverLay(caloverLine);
			}
			if (msg.what == 1) {
				caloverPoint = (List<UUIDOverLay_Point>) msg.obj;
				addOverLayer(caloverPoint);
			} else if (msg.what == 2) {
				caloverLine = (List<UUIDOverLay_Point>) msg.obj;
				addOverLayer(caloverLine);
			} else {
				// downloadViewData leaves what at 0, so building results land here.
				ViewData_Req req = (ViewData_Req) msg.obj;
				// A status of 0 means the building was parsed; any other status is dropped without
				// notifying anyone.
				if (req.statusCode == 0) {
					curBuildingData = (UUINTeleViewBuilding) req.rslt;
					buildingId = req.building;
					// A floor number of -1 means "no preference": it becomes the first floor of
					// the first partition.
					if (req.floorNO == -1) {
						req.floorNO = curBuildingData.getBp_list().get(0)
								.getBf_list().get(0).getBuildingFloorNO();
					}
					if (curBuildingData != null) {
						Iterator<GLGestureLisener> iter = glFetureListeners
								.iterator();
						List<UUIDFloor> floor = ((UUIDBuildingPartition) curBuildingData
								.getBp_list().get(0).getFeature()).floors;
						while (iter.hasNext()) {
							GLGestureLisener listener = iter.next();
							// Listeners receive the chosen floor number and the floors of the
							// first partition before the view switches to that floor.
							listener.didGetFloorFeature(req.floorNO, floor);
						}
					}
					// buildingId has already been set to req.building above, so setBuildingId
					// takes its same-building branch here: it clears the selection and sets
					// curFloorNo to the requested floor instead of starting another download.
					setBuildingId(req.building, req.floorNO);
				}
			}
		}
	};

	// 监听开始
	private List<GLGestureLisener> glFetureListeners = new ArrayList();

	/**
	 * Checked by onSingleTapConfirmed; while false, taps neither pick features nor clear the
	 * selection.
	 */
	private boolean isCanTab = true;
	private ScaleGestureDetector scaleGestureDetector;
	private GestureDetector mDetector;
	private ScaleGestureDetector.OnScaleGestureListener onScaleGestureListener = new ScaleGestureDetector.OnScaleGestureListener() {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// A factor above 1 (fingers spreading) shrinks scale, which zooms in: 20 / 1.25 = 16.
			// It is then clamped to the smallest level.
			if (detector.getScaleFactor() > 1) {// 比例放大
				scale = scale / detector.getScaleFactor();
				if (scale < getMinScale()) {
					scale = getMinScale();
				}
				requestRender();
			}
			// A factor below 1 grows scale, zooming out: 20 / 0.8 = 25, clamped to the largest
			// level.
			if (detector.getScaleFactor() < 1) {// 比例缩小
				scale = scale / detector.getScaleFactor();
				if (scale > getMaxScale()) {
					scale = getMaxScale();
				}
				requestRender();
			}
			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			// Lets onTouchEvent tell a pinch from a two-finger tap when a pointer lifts.
			triggerScale = true;
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			System.out.print("");
		}
	};
	private Context context;
	private boolean triggerScale;

	private class OnGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent event) {
			// Returning true from onDown is what makes GestureDetector go on to report scroll and
			// tap events for this gesture.
			return true;
		}
		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			return super.onSingleTapUp(event);
		}

		@Override
		public void onLongPress(MotionEvent event) {
			super.onLongPress(event);
		}

		/**
		 * distanceX and distanceY are the pixels moved since the previous scroll event, so each
		 * event pans by that delta converted to meters. y is subtracted because screen y grows
		 * downward while map y grows upward.
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			Log.v("onScroll:", "x:"+curPoint.x  + "   y:"+ curPoint.y);
			if(curBuildingData !=null){
				float l = curPoint.x;
				float t = curPoint.y;
				float dp2cm = scale / (Constant.DPI / 2.54f);// 单位：米
				float ll = l + distanceX * (scale / (Constant.DPI / 2.54f));
				float tt = t - distanceY * dp2cm;// 单位:米
				//坐标位移需要处理，防止超出建筑范围
				Point p = new Point(ll * 1000, tt * 1000);
				// The candidate center is checked in graphic units (meters × 1000) against the
				// building bounds; a step that would leave them is dropped entirely rather than
				// clipped.
				if(PolyUtil.isPointInBounds(p, curBuildingData.bounds)){
					curPoint.x = ll * 1000 /1000;
					curPoint.y = tt * 1000/1000;
				}		
				UUGLSurfaceView.this.requestRender();
			}
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			return super.onFling(e1, e2, velocityX, velocityY);
		}

		@Override
		public void onShowPress(MotionEvent event) {
			super.onShowPress(event);
		}

		@Override
		public boolean onDoubleTap(MotionEvent event) {
			// A double tap zooms in one level; the resulting scale comes from getMapNextScale.
			zoomIn();
			return super.onDoubleTap(event);
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent event) {
			return super.onDoubleTapEvent(event);
		}
		
		/**
		 * Hit-tests in a fixed order and stops at the first hit: point features (graphicType 21),
		 * then rooms (graphicType 4) whose style allows pickup at the current level, then overlay
		 * points on the current floor. With no hit, the selection is cleared and listeners get
		 * didClickFeatureCancel.
		 */
		@Override
		public boolean onSingleTapConfirmed(MotionEvent event) {
			if (isCanTab() && curBuildingData !=null){
				float viewWidth = getWidth();
				float viewHeight = getHeight();
				
				Point touchPoint_v = new Point(event.getX(), event.getY());//屏幕坐标
				// Moves the origin to the view center and flips y. For a 1080×1920 view, a tap at
				// (540, 960) becomes (0, 0), which maps to curPoint itself.
				touchPoint_v.x = touchPoint_v.x - viewWidth/2;
				touchPoint_v.y = touchPoint_v.y - viewHeight/2;
				touchPoint_v.y  = touchPoint_v.y * -1;
				
				float mx = scale/(Constant.DPI/2.54f);
				float my = scale/(Constant.DPI/2.54f);
				
				float mx_value = mx * touchPoint_v.x;
				float my_value = my * touchPoint_v.y;
				
				// The tapped map position in graphic units, so it can be compared directly with
				// stored graphic coordinates.
				Point curViewCenter =new Point((mx_value + curPoint.x )* 1000,( my_value + curPoint.y)*1000 );
							
				// 查找当前楼层
				UUINTeleViewFloor tempFloor = curBuildingData.getBp_list().get(0).getBf_list().get(0);
				for(int i = 0; i < curBuildingData.getBp_list().get(0).getBf_list().size(); i++){
					UUINTeleViewFloor floor = curBuildingData.getBp_list().get(0).getBf_list().get(i);
					if(curFloorNo == floor.getBuildingFloorNO()){
						tempFloor = curBuildingData.getBp_list().get(0).getBf_list().get(i);
					}
				}
				for (UUINTeleViewLayer layer:tempFloor.getBl_list()){
					if(layer.graphicType == 21){//点的类型
						for(int j =0; j < layer.getGb_list().size(); j++){
							UUINTeleViewGraphicPoint1 poi =(UUINTeleViewGraphicPoint1)layer.getGb_list().get(j);
							Point tmp = new Point(poi.points.get(0).x,poi.points.get(0).y);
							// The tap point, the candidate point and the current scale all go to
							// rectContainsPoint, which decides whether this tap counts as a hit on
							// the feature.
							if(PolyUtil.rectContainsPoint(curViewCenter,tmp, scale)){
								UUIDSelectOver selectionData = new UUIDSelectOver();
								selectionData.selectData = poi;
								selectionData.elementType = layer.getElementType();
								selectionData.style = UUINViewParm.GetIntance().getSelectPoiStyle();
								
								makeSelectDataGraphic(selectionData);
								return false;
							}
						}
					}else if(layer.graphicType ==4){//4边形 room
						if (UUINViewParm.GetIntance().getDrawParByElementsType(layer.getElementType(), getLevelByScale(scale)).enablePickup){
						   for(int j=0; j < layer.getGb_list().size(); j++){
							   UUINTeleViewGraphicPoly4 room = (UUINTeleViewGraphicPoly4)layer.getGb_list().get(j);
							   if(PolyUtil.pointIntPolygon(new Point(curViewCenter.x, curViewCenter.y), room.getP_list())){
								   UUIDSelectOver selectionData = new UUIDSelectOver();
								   selectionData.selectData = room;
								   selectionData.elementType = layer.getElementType();
								   // The selected-room style is looked up under the element type
								   // with bit 0x10000 set, a separate key from the one used for
								   // normal drawing.
								   selectionData.style = UUINViewParm.GetIntance().getDrawParByElementsType(layer.getElementType() | 0x10000, 0.0f);
								   makeSelectDataGraphic(selectionData);
								   return false ;
							   }
						   }
						}
					}
				}
				for (int i = 0; i < overlayData.size(); i++) {
					UUIDOverDataCollect groupOver = (UUIDOverDataCollect) overlayData
							.get(i);
					// Only overlays on the current floor are tested. In a group, the first
					// current-floor item that is not a point ends the scan of that whole group.
					for (UUIDOverLay over :groupOver.overData){
						if(over.floorNO != curFloorNo){
							continue;
						}
						if((over instanceof UUIDOverLay_Point) == false){
							break;
						}
						UUIDOverLay_Point pOver = (UUIDOverLay_Point)over;
						Point tmp = new Point(pOver.location.x, pOver.location.y);
						// Overlay locations are stored in map coordinates, so each one is
						// converted to graphic coordinates against the building's base point
						// before the hit test.
						tmp.changToGraphicPoint(curBuildingData.basePoint);
						if(PolyUtil.rectContainsPoint(curViewCenter,tmp, scale)){
							UUIDSelectOver selectionData = new UUIDSelectOver();
							selectionData.selectData = over;
							selectionData.style = UUINViewParm.GetIntance().getSelectPoiStyle();
							
							makeSelectDataGraphic(selectionData);
							return false;
						}
					}
					
				}
				makeSelectDataGraphic(null);
				return super.onSingleTapConfirmed(event);
			}
			return false;
		}
	}

	/**
	 * Each broadcast for the registered action only triggers a redraw.
	 */
	public MyReceiver receiver = new MyReceiver();

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers the redraw receiver each time the view resumes; onPause unregisters it.
		context.registerReceiver(receiver, new IntentFilter(
				"com.hmkcode.android.USER_ACTION"));
		requestRender();
	}

	@Override
	public void onPause() {
		super.onPause();
		context.unregisterReceiver(receiver);
		// Releases the graphic data of every floor, the selection and the overlays when the view
		// pauses.
		clearData();
	}

	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			requestRender();
		}
	}

	public UUGLSurfaceView(Context context) {
		this(context, null);
	}

	public UUGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		context.registerReceiver(receiver, new IntentFilter(
				"com.hmkcode.android.USER_ACTION"));
		// Constant.DPI is global, and every pixel-to-meter conversion in this view divides by it,
		// so it must be set before any gesture arrives.
		Constant.CONTEXT = context.getApplicationContext();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Constant.DPI = dm.densityDpi;// 设置当前屏幕DPI
		isClickable();
		mDetector = new GestureDetector(context, new OnGestureListener());

		scaleGestureDetector = new ScaleGestureDetector(context,
				onScaleGestureListener);
		// GLSurfaceView requires the client version and the config chooser to be set before
		// setRenderer.
		setEGLContextClientVersion(2);
		setEGLConfigChooser(new MultisampleConfigChooser());
		UURenerder renderer = new UURenerder();
		renderer.addRenderListener(this);
		setRenderer(renderer);
		// Frames are drawn only on requestRender, which is why every setter and gesture handler
		// here ends by calling it.
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);// 主动刷新模式
		// Loads the view parameters that the style lookups in tap picking and overlay building
		// read.
		UUINViewParm.GetIntance().loadData();
		ma = new UUIDDataManager();
	}

	public UUIDDataManager ma;

	public void removeClick() {
		this.selectionData = null;
		UUGLSurfaceView.this.requestRender();
	}

	/**
	 * Each call starts a new thread for startCalcRoute and returns at once; nothing here waits for
	 * the route or receives its result.
	 */
	public void calRoute(final UUIDRouteManger rm, final String wkt) {
		Thread t = new Thread(new Runnable() {
			public void run() {
				rm.startCalcRoute(wkt);
			}
		});
		t.start();
	}

	/**
	 * 根据楼层号获取楼层id
	 * */
	public int getFloorIdByFloorNo(int floorNo) {
		List<UUINTeleViewFloor> floorList = curBuildingData.getBp_list().get(0)
				.getBf_list();
		for (UUINTeleViewFloor floor : floorList) {
			if (floor.getBuildingFloorNO() == floorNo) {
				return floor.id;
			}
		}
		return 0;
	}

	/**
	 * 根据楼层id获取楼层号
	 * */
	public int getFloorNoByFloorId(int floorId) {
		List<UUINTeleViewFloor> floorList = curBuildingData.getBp_list().get(0)
				.getBf_list();
		for (UUINTeleViewFloor floor : floorList) {
			if (floor.id == floorId) {
				return floor.getBuildingFloorNO();
			}
		}
		return 0;
	}

	/**
	 * Runs on the background thread. When the data manager already holds the building's bytes, it
	 * parses them, prepares each floor's graphics with calGraphics and stores the building in
	 * rslt. Otherwise it downloads and, on status 0, recurses to read the bytes again. A non-zero
	 * status is stored and rslt stays null.
	 */
	private void getViewData(ViewData_Req req) {
		UUINTeleData data = ma.getBuildingDataBy(req.building);
		if (data.getData() != null) {
			ResolveData globalData = new ResolveData();
			Log.e("size -- ", data.getData().length + " ");
			UUINTeleViewBuilding building = globalData.resolveFile(data
					.getData());
			for (int k = 0; k < building.getBp_list().get(0).getBf_list()
					.size(); k++) {
				building.getBp_list().get(0).getBf_list().get(k).calGraphics();
			}
			req.rslt = building;
		} else {
			// Notifies the download listener before the blocking download starts.
			ma.downloadListener.startDownloadSuccess(null, null);
			int status = ma.downloadBuilding(req.building);
			if (status == 0) {
				req.statusCode = status;
				getViewData(req);
			} else {
				req.statusCode = status;
				return;
			}
		}
	}

	/**
	 * One new thread per request; the finished request is posted to messageHandler, which
	 * publishes it on the UI thread.
	 */
	private void downloadViewData(ViewData_Req requset) {
		UUIDRunnable runAble = new UUIDRunnable(requset,
				new UUIDRunnable.UUIDRunnableInterface() {
					@Override
					public void task(Object object) {
						ViewData_Req req = (ViewData_Req) object;
						getViewData(req);
						Message m = new Message();
						m.obj = req;
						messageHandler.sendMessage(m);
					}
				});
		Thread thread = new Thread(runAble);
		thread.start();
	}

	/** 注册监听 **/
	public void addGLGestureLisener(GLGestureLisener listener) {
		// A listener already registered is not added a second time, so it gets each callback once.
		if (glFetureListeners.contains(listener) == false) {
			glFetureListeners.add(listener);
		}
	}

	/** 删除监听 **/
	public void removeGLGestureLisener(GLGestureLisener listener) {
		if (glFetureListeners.contains(listener)) {
			glFetureListeners.remove(listener);
		}
	}

	// 清空所有数据
	public void clearData() {

		// Walks every partition, not just the first, so all loaded floors release their graphic
		// data.
		if (curBuildingData != null) {
			for (int j = 0; j < curBuildingData.getBp_list().size(); j++) {
				for (UUINTeleViewFloor floor : curBuildingData.getBp_list().get(j)
						.getBf_list()) {
					for (GraphicDataBase b : floor.graphicDataBases) {
						b.clearData();
					}
				}
			}
		}

		if (selectionData != null)
			selectionData.graphicData.clearData();
		for (int i = 0; i < overlayData.size(); i++) {
			UUIDOverDataCollect groupOver = (UUIDOverDataCollect) overlayData
					.get(i);
			for (UUIDFloorOverData overLay : groupOver.overFloorList) {
				overLay.graphicData.clearData();
			}
		}
	}

	/** 获取楼层列表 */
	public List<UUIDFloor> getFloorList() {
		if(curBuildingData != null){
			return curBuildingData.getFeature().buildingPartitions.get(0).floors;
		}
		return null;
	}

	/***** 设置当前选中的图号(默认就当前图的楼层数据) ***/
	public void setBuildingId(String bId, int floorNO) {
		String tempId = buildingId;
		if (!tempId.equals(bId)) {
			ViewData_Req requst = new ViewData_Req();
			requst.building = bId;
			requst.floorNO = floorNO;
			Log.e("setBuildingId()  ", "downLoad");
			downloadViewData(requst);
		} else {
			selectionData = null;
			curFloorNo = curBuildingData.getBp_list().get(0).getBf_list()
					.get(0).getBuildingFloorNO();
			setCurFloorNo(floorNO);
			requestRender();
		}
	}


	/** 设置放大一个级别 */
	public void zoomIn() {
		// Steps down one level: 20 becomes 10, 7 becomes 5, and 1 stays 1.
		scale = getMapNextScale(scale,false);
		requestRender();
	}

	/** 设置缩小一个级别 */
	public void zoomOut() {
		// Steps up one level: 20 becomes 50, 7 becomes 10, and 50 stays 50.
		scale = getMapNextScale(scale,true);
		requestRender();
	}

	/** 获取当前地图级别 */
	public float getMapScale() {
		return scale;
	}

	/** 按屏幕偏移平移地图 **/
	public void onTranslate(float xOffset, float yOffset) {
		float dp2cm = scale / (Constant.DPI / 2.54f);// 单位：米
		curPoint.y -= dp2cm * yOffset;
		curPoint.x -= dp2cm * xOffset;
		requestRender();
	}

	/**
	 * type 1 orders the first partition's floors by ascending floor number and type 0 by
	 * descending; any other value keeps the order. In every case the view moves to whichever floor
	 * is now first.
	 */
	public void sort(int type) {
		if (curBuildingData == null)
			return;
		if (curBuildingData.getBp_list() == null
				|| curBuildingData.getBp_list().size() == 0)
			return;
		if (curBuildingData.getBp_list().get(0).getBf_list() == null)
			return;
		List<UUINTeleViewFloor> floorList = curBuildingData.getBp_list().get(0)
				.getBf_list();
		int[] sortKey = new int[floorList.size()];
		for (int i = 0; i < floorList.size(); i++) {
			sortKey[i] = floorList.get(i).getBuildingFloorNO();
		}
		Arrays.sort(sortKey);
		List<UUINTeleViewFloor> sortdata = new ArrayList();
		if (type == 1) {// 升序展开
			for (int i = 0; i < sortKey.length; i++) {
				for (UUINTeleViewFloor flr : floorList) {
					if (flr.getBuildingFloorNO() == sortKey[i]) {
						sortdata.add(flr);
						break;
					}
				}
			}
			curBuildingData.getBp_list().get(0).setBf_list(sortdata);
		} else if (type == 0) {// 降序展开
			for (int i = sortKey.length - 1; i >= 0; i--) {
				for (UUINTeleViewFloor flr : floorList) {
					if (flr.getBuildingFloorNO() == sortKey[i]) {
						sortdata.add(flr);
						break;
					}
				}
			}
			
			curBuildingData.getBp_list().get(0).setBf_list(sortdata);
		}
		curFloorNo = curBuildingData.getBp_list().get(0).getBf_list().get(0).getBuildingFloorNO();
		requestRender();
	}

	/** 获取当前地图中心点 */
	public UUIDPoint_C getMapCenter() {
		// Converts the meter center to graphic units, then back to map coordinates with the
		// building's base point; z carries the floor number.
		Point p = new Point(curPoint.x * 1000, curPoint.y * 1000);
		p.graphicPointChangToPoint(curBuildingData.basePoint);
		p.z = curFloorNo;
		return new UUIDPoint_C(p);
	}

	/** 获取当前地图的楼层id 结构图定位显示 */
	public int getCurFloorId() {
		List<UUINTeleViewFloor> template = curBuildingData.getBp_list().get(0)
				.getBf_list();
		for (UUINTeleViewFloor f : template) {
			if (f.getBuildingFloorNO() == curFloorNo) {
				return f.id;
			}
		}
		return 0;
	}

	/** 获取当前地图的楼层号 */
	public int getCurFloorNo() {
		return curFloorNo;
	}

	/** 获取当前地图的图号 */
	public int getBuildingId() {
		if (curBuildingData != null) {
			return curBuildingData.getBuildingId();
		} else {
			return 0;
		}
	}

	/** 设置当前地图的楼层号 */
	public void setCurFloorNo(int floorNo) {
		// 判断僵尸楼层
		List<UUIDFloor> floors = getFloorList();
		if (floors == null)
			return;
		for (UUIDFloor f : floors) {
			if (floorNo == f.floorNO) {
				if (floorNo != this.curFloorNo) {
					selectionData = null;
				}
				curFloorNo = floorNo;
				requestRender();
				break;
			}
		}
	}

	/********************************** 长路配置 ******************************************/
	/**
	 * 清楚长路径
	 */
	public void removeOverLay(List overLay) {
		overlayData.remove(overLay);
		for (int i = 0; i < overlayData.size(); i++) {
			UUIDOverDataCollect groupOver = (UUIDOverDataCollect) overlayData
					.get(i);
			if (groupOver.overData.equals(overLay)) {
				overlayData.remove(groupOver);
				requestRender();
				break;
			}
		}
	}

	/**
	 * The first element decides the graphic type for the whole list, so an empty list throws
	 * IndexOutOfBoundsException. A loaded building is needed for its base point. Items are
	 * bucketed by floor, and each bucket gets its own graphic.
	 */
	public void addOverLayer(List overLay) {
		UUIDOverDataCollect gropOver = makeOverDataCollect(overLay);

		if ((overLay.get(0) instanceof UUIDOverLay_Polyline)) {
			UUIDOverLay_Polyline mlineOver = (UUIDOverLay_Polyline) overLay
					.get(0);
			// With a picture texture, each floor's own overlay list is handed over as is; the
			// other branch copies it into a new list first.
			if (mlineOver.lineStyle.TEXTURE == VIEW_PAR_TEXTURE_TYPE.VIEW_PAR_TEXTURE_TYPE_PIC) {
				for (UUIDFloorOverData overdata : gropOver.overFloorList) {
					OverlayTexturelineGraphicData graphicData = new OverlayTexturelineGraphicData();
					graphicData.drawPar = mlineOver.lineStyle;
					graphicData.makeOverlineGraphicData(overdata.overData,
							curBuildingData.basePoint, scale);
					overdata.graphicData = graphicData;
				}

			} else {
				for (UUIDFloorOverData overdata : gropOver.overFloorList) {
					OverlayTexturelineGraphicData graphicData = new OverlayTexturelineGraphicData();
					graphicData.drawPar = mlineOver.lineStyle;
					List l = new ArrayList<UUIDOverLay_Polyline>();
					for (int i = 0; i < overdata.overData.size(); i++) {
						UUIDOverLay_Polyline line = (UUIDOverLay_Polyline) overdata.overData
								.get(i);
						l.add(line);
					}
					graphicData.makeOverlineGraphicData(l,
							curBuildingData.basePoint, scale);
					overdata.graphicData = graphicData;
				}

			}
		} else if (overLay.get(0) instanceof UUIDOverLay_Point) {
			for (UUIDFloorOverData overdata : gropOver.overFloorList) {
				OverlayPointGraphicData graphicData = new OverlayPointGraphicData();
				List l = new ArrayList<UUIDOverLay_Point>();
				for (int i = 0; i < overdata.overData.size(); i++) {
					UUIDOverLay_Point point = (UUIDOverLay_Point) overdata.overData
							.get(i);
					// Points without a style get the default for their type at the current scale,
					// written back into the caller's overlay object.
					if (point.pointStyle == null) {
						point.pointStyle = UUINViewParm
								.GetIntance()
								.getDrawStyleByType(point.type, scale);// 设置style
					}
					l.add(point);
				}
				graphicData.makeGraphicDataByOverLayPointList(l,
						curBuildingData.basePoint, scale);
				overdata.graphicData = graphicData;
			}

		}
		overlayData.add(gropOver);
		requestRender();
	}

	/**
	 * Buckets items by floorNO in order of first appearance: items on floors 1, 2, 1 give two
	 * buckets, [first, third] and [second].
	 */
	private UUIDOverDataCollect makeOverDataCollect(List overData) {
		UUIDOverDataCollect item = new UUIDOverDataCollect();
		item.overFloorList = new ArrayList<UUGLSurfaceView.UUIDFloorOverData>();
		item.overData = overData;
		for (int i = 0; i < overData.size(); i++) {
			UUIDOverLay data = (UUIDOverLay) overData.get(i);
			addOverLayertoOverCollect(data, item);
		}
		return item;
	}

	private void addOverLayertoOverCollect(UUIDOverLay data,
			UUIDOverDataCollect item) {
		for (UUIDFloorOverData overdata : item.overFloorList) {
			if (overdata.floorNO == data.floorNO) {
				overdata.overData.add(data);
				return;
			}
		}
		UUIDFloorOverData floorData = new UUIDFloorOverData();
		floorData.floorNO = data.floorNO;
		floorData.overData = new ArrayList();
		floorData.overData.add(data);
		item.overFloorList.add(floorData);
	}

	// 制造高亮显示数据
	private void makeSelectDataGraphic(UUIDSelectOver selectionData) {
		this.selectionData = selectionData;
		if (selectionData == null) {
			Iterator<GLGestureLisener> iter = glFetureListeners.iterator();
			while (iter.hasNext()) {
				GLGestureLisener listener = iter.next();
				listener.didClickFeatureCancel();
			}
			requestRender();
			return;
		}
		if (selectionData.selectData instanceof UUIDOverLay_Point) {
			Iterator<GLGestureLisener> iter = glFetureListeners.iterator();
			while (iter.hasNext()) {
				GLGestureLisener listener = iter.next();
				UUIDOverLay_Point poiData = (UUIDOverLay_Point) selectionData.selectData;
				Point nLocation = new Point(poiData.location);
				// For overlay points, z is the floor number; the feature branch below sets z to
				// the floor id instead.
				nLocation.z = curFloorNo;
				UUIDFeature f = new UUIDFeature();
				f.location = nLocation;
				f.name = poiData.name;
				f.type = poiData.type;
				listener.didClickOverPoint(f);
			}
		} else {
			UUIDFeature feature = ((UUIDMultiplePointGraphicBase) selectionData.selectData)
					.getFeature();
			feature.type = this.selectionData.elementType;
			feature.location.z = this.getCurFloorId();
			// 坐标转换
			feature.location.graphicPointChangToPoint(this.curBuildingData.basePoint);
			// 特殊处理
			if(selectionData.selectData instanceof UUINTeleViewGraphicPoint1){
				Iterator<GLGestureLisener> iter = glFetureListeners.iterator();
				while (iter.hasNext()) {
					GLGestureLisener listener = iter.next();
					// Each listener may replace the style for a point feature; if several return
					// one, the last non-null style wins.
					UUIDStyleBase newStyle = listener.getSelectDataStyle(feature);
					if(newStyle!=null){
						selectionData.style = newStyle;
					}	
				}
			}
			Iterator<GLGestureLisener> iter = glFetureListeners.iterator();
			while (iter.hasNext()) {
				GLGestureLisener listener = iter.next();
				listener.didClickFeature(feature);
			}
		}

		// 绘图数据转化
		if (this.selectionData.selectData instanceof UUINTeleViewGraphicPoly4) {
			this.selectionData.graphicData = new Polygon4GraphicData();
			this.selectionData.graphicData.drawPar = (UUIDStyle_Poly) selectionData.style;
			List l = new ArrayList<UUINTeleViewGraphicPoly4>();
			l.add(selectionData.selectData);
			this.selectionData.graphicData.makeGraphicData(l, scale);
		} else if (this.selectionData.selectData instanceof UUINTeleViewGraphicPoint1) {
			this.selectionData.graphicData = new PointGraphicData();
			this.selectionData.graphicData.drawPar = (UUIDStyle_Point) selectionData.style;
			List l = new ArrayList<UUINTeleViewGraphicPoint1>();
			l.add(selectionData.selectData);
			this.selectionData.graphicData.makeGraphicData(l, scale);
		} else if (this.selectionData.selectData instanceof UUIDOverLay_Point) {
			this.selectionData.graphicData = new OverlayPointGraphicData();
			this.selectionData.graphicData.drawPar = (UUIDStyle_Point) selectionData.style;
			List l = new ArrayList<UUIDOverLay_Point>();
			l.add(selectionData.selectData);
			((OverlayPointGraphicData) this.selectionData.graphicData)
					.makeGraphicDataByOverLayPointList(l,
							curBuildingData.basePoint, scale);
		}
		requestRender();
	}

	/** GLSurfaceView代理 */
	@Override
	public void drawFrame(UUINMapGL_par_t gl_par) {
		UUINMapView_par_t view_par = new UUINMapView_par_t();
		view_par.scale = scale;
		view_par.lon = curPoint.x;
		view_par.lat = curPoint.y;
		view_par.cos = Math.cos(angele);
		view_par.sin = Math.sin(angele);
		if (curBuildingData != null) {
			for (UUINTeleViewFloor floor : curBuildingData.getBp_list().get(0)
					.getBf_list()) {
				if (curFloorNo == floor.getBuildingFloorNO()) {
					for (GraphicDataBase b : floor.graphicDataBases) {
						// 更新绘制参数
						b.updateDrawPar(getLevelByScale(view_par.scale));
						// 绘制
						b.drawByWithViewPar(view_par, gl_par);
					}
				}
			}
		}
		if (overlayData != null) {
			for (Object item : overlayData) {
				UUIDOverDataCollect groupOver = (UUIDOverDataCollect) item;
				
				for (UUIDFloorOverData overLay : groupOver.overFloorList) {
					if(curFloorNo == overLay.floorNO){
						overLay.graphicData.drawByWithViewPar(view_par, gl_par);
					}
				}
			}
		}
		
		//绘制高亮显示数据
		UUIDSelectOver sel = selectionData;
		if(sel !=null && sel.graphicData != null){
			sel.graphicData.drawByWithViewPar(view_par, gl_par);
		}
		
	}
	
	/**
	 * Rounds up to the nearest level: 7 gives 10, 20 gives 20, 0.5 gives 1, and anything above 50
	 * gives 50.
	 */
	public int getLevelByScale(float sc){
		if(sc > scale_list[scale_list.length - 1]){
			return scale_list[scale_list.length - 1];
		}else{
			for(int i = 0; i < scale_list.length; i++){
				if(sc <= scale_list[i]){
					return scale_list[i];
				}
			}
		}
		return 0;
	}

	// isMaga : true 缩小地图(比例尺变大)，false 放大地图(比例尺变小)
	private int getMapNextScale(float scale_,boolean isMaga){
		int scaleIndex = scale_list.length;
		int index_0 = -1;
		if(isMaga){//缩小
			for(int i = 0; i < scaleIndex;i++){
				if(scale_ < scale_list[i]){
					index_0 = i;
					break;
				}
			}
			if(index_0 == -1){
				index_0 = scaleIndex - 1;
			}
			scale = scale_list[index_0];
		}else{
			for(int i = scaleIndex-1; i >0 ;i--){
				if(scale_ > scale_list[i]){
					index_0 = i;
					break;
				}
			}
			if(index_0 == -1){
				index_0 = 0;
			}
		}		
		return scale_list[index_0];
	}
	
	private int getMinScale(){
		return scale_list[0];
	}
	
	private int getMaxScale(){
		return scale_list[scale_list.length-1];
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean retValue = false;
		// The scale detector sees every event before the action is examined, so pinches are
		// tracked even for events handled below.
		scaleGestureDetector.onTouchEvent(event);
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_POINTER_UP:
			if(curBuildingData !=null){
				// A pointer lifting without any pinch is a two-finger tap and zooms out one level.
				// After a pinch, the lift only resets the flag.
				if(!triggerScale){//未触发过缩放的双指点击
					zoomOut();
				}else{
					//手指离开
					triggerScale = false;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Two-finger moves skip GestureDetector, so a pinch does not also pan the map.
			if (event.getPointerCount() == 2) {// 双指头移动
				return retValue;
			}
			break;
		}
		
		// 手势判断
		retValue = mDetector.onTouchEvent(event);
		return retValue;
	}

	public boolean isCanTab() {
		return isCanTab;
	}

	public void setCanTab(boolean isCanTab) {
		this.isCanTab = isCanTab;
	}

	/**
	 * Tries three EGL requests in turn: 4-sample multisampling, then coverage sampling, then no
	 * multisampling. All ask for RGB565, a 16-bit depth buffer and an ES 2 renderable type. It
	 * throws IllegalArgumentException when none matches.
	 */
	private class MultisampleConfigChooser implements
			GLSurfaceView.EGLConfigChooser {
		@Override
		public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
			mValue = new int[1];
			ErrHandler h = new ErrHandler();
			// The chooser runs on the GL thread, so this handler replaces that thread's
			// uncaught-exception handling; the handler logs exceptions thrown there.
			Thread.currentThread().setUncaughtExceptionHandler(h);
			// Try to find a normal multisample configuration first.
			int[] configSpec = {
					EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6,
					EGL10.EGL_BLUE_SIZE, 5, EGL10.EGL_DEPTH_SIZE, 16,
					EGL10.EGL_RENDERABLE_TYPE, 4, // EGL_OPENGL_ES2_BIT
					EGL10.EGL_SAMPLE_BUFFERS, 1, EGL10.EGL_SAMPLES, 4,
					EGL10.EGL_NONE };
			// With a null config array, this call only stores the number of matches in mValue.
			if (!egl.eglChooseConfig(display, configSpec, null, 0, mValue)) {
				throw new IllegalArgumentException("eglChooseConfig failed");
			}
			int numConfigs = mValue[0];
			if (numConfigs <= 0) {
				// No normal multisampling config was found. Try to create a
				// coverage multisampling configuration.
				// See the EGL_NV_coverage_sample documentation.
				configSpec = new int[] { EGL10.EGL_RED_SIZE, 5,
						EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5,
						EGL10.EGL_DEPTH_SIZE, 16,
						EGL10.EGL_RENDERABLE_TYPE, 4, // EGL_OPENGL_ES2_BIT
						0x30E0, 1, // EGL_COVERAGE_BUFFERS_NV
						0x30E1, 2, // EGL_COVERAGE_SAMPLES_NV
						EGL10.EGL_NONE };
				if (!egl.eglChooseConfig(display, configSpec, null, 0, mValue)) {
					throw new IllegalArgumentException(
							"2nd eglChooseConfig failed");
				}
				numConfigs = mValue[0];
				if (numConfigs <= 0) {
					// Give up, try without multisampling.
					configSpec = new int[] { EGL10.EGL_RED_SIZE, 5,
							EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5,
							EGL10.EGL_DEPTH_SIZE, 16,
							EGL10.EGL_RENDERABLE_TYPE, 4, /*
														 * EGL_OPENGL_ES2_BIT
														 */
							EGL10.EGL_NONE };
					if (!egl.eglChooseConfig(display, configSpec, null, 0,
							mValue)) {
						throw new IllegalArgumentException(
								"3rd eglChooseConfig failed");
					}
					numConfigs = mValue[0];
					if (numConfigs <= 0) {
						throw new IllegalArgumentException(
								"No configs match configSpec");
					}
				}
			}
			// Get all matching configurations.
			EGLConfig[] configs = new EGLConfig[numConfigs];
			if (!egl.eglChooseConfig(display, configSpec, configs, numConfigs,
					mValue)) {
				throw new IllegalArgumentException("data eglChooseConfig failed");
			}
			// CAUTION! eglChooseConfigs returns configs with higher bit depth
			// first: Even though we asked for rgb565 configurations, rgb888
			// configurations
			// are considered to be "better" and returned first. You need to
			// explicitly filter the data returned by eglChooseConfigs!
			int index = -1;
			for (int i = 0; i < configs.length; ++i) {
				if (findConfigAttrib(egl, display, configs[i],
						EGL10.EGL_RED_SIZE, 0) == 5) {
					index = i;
					break;
				}
			}
			// A config whose red channel reports exactly 5 bits is preferred; if none of the
			// matches does, the first match is used.
			EGLConfig config = configs.length > 0 ? configs[index >= 0 ? index : 0] : null;
			if (config == null) {
				throw new IllegalArgumentException("No config chosen");
			}
			return config;
		}

		/**
		 * Shares mValue with chooseConfig and returns defaultValue when the attribute query fails.
		 */
		private int findConfigAttrib(EGL10 egl, EGLDisplay display,
				EGLConfig config, int attribute, int defaultValue) {
			if (egl.eglGetConfigAttrib(display, config, attribute, mValue)) {
				return mValue[0];
			}
			return defaultValue;
		}

		private int[] mValue;
	}

	/**
	 * Gesture callbacks arrive on the UI thread; didGetFloorFeature arrives through
	 * messageHandler, on the thread that created the view.
	 */
	public interface GLGestureLisener {
		public void didClickFeature(UUIDFeature feature);

		public UUIDStyleBase getSelectDataStyle(Object data) ;

		public void didGetFloorFeature(int curFloorNo, List<UUIDFloor> floorList);

		public void didClickOverPoint(UUIDFeature f);

		public void didClickFeatureCancel();
	}

	/** 建筑视图数据请求 **/
	private class ViewData_Req {
		public String building;
		public int floorNO;
		public Object rslt;
		public int statusCode;
	}

	class ErrHandler implements Thread.UncaughtExceptionHandler {
		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			Log.e("UUGLSurfaceView", "Uncaught exception on " + thread.getName(), ex);
		}
	}

	 /**
	  * Returns the live center object, so changes made through it move the map on the next frame.
	  */
	 public UUIDPoint_C getCurPoint() {
			return curPoint;
		}

	 public BasePoint getBasicPoint() {
			return curBuildingData.basePoint;
		}

	 /**
	  * Replaces the center object without requesting a render.
	  */
	 public void setCurPoint(UUIDPoint_C curPoint) {
			this.curPoint = curPoint;
		}

	/** 长路径 以及点的楼层 */
	private class UUIDFloorOverData {
		public GraphicDataBase graphicData;// 数据绘制
		public List<UUIDOverLay> overData;// 数据层
		public int floorNO;
	}

	/** 长路径 以及点 */
	private class UUIDOverDataCollect {
		public List<UUIDFloorOverData> overFloorList = new ArrayList();
		public List<UUIDOverLay> overData = new ArrayList();// 数据层
	}
}
