/*
 * Wraps an OpenGL indoor map view together with a floor switcher, an info bubble, a start/end
 * title bar and a clear button, and runs walking route planning between two picked map features.
 * Tapping a feature fills the bubble. Its set-start or set-end button places a reused marker and
 * fills the shared route request. Once both ends are set, it asks the view to calculate a route
 * using the base URL. The route manager then calls back with success, which draws guide points and
 * polylines and moves the camera or floor, or with failure, which resets the selection.
 * setBuildingId registers the gesture callbacks and fills the request's building, and setBaseURL
 * supplies the address, so both are needed before routing.
 */
package com.solvevel.uuindoor.layout;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvevel.uuindoor.R;
import com.solvevel.uuindoor.constant.Constant;
import com.solvevel.uuindoor.datamanager.UUIDDataManager;
import com.solvevel.uuindoor.draw.UUGLSurfaceView;
import com.solvevel.uuindoor.feature.UUIDFeature;
import com.solvevel.uuindoor.feature.UUIDFloor;
import com.solvevel.uuindoor.floor.FloorSwitcher;
import com.solvevel.uuindoor.overLay.UUIDOverLay_Point;
import com.solvevel.uuindoor.overLay.UUIDOverLay_Polyline;
import com.solvevel.uuindoor.route.UUIDGuideInf;
import com.solvevel.uuindoor.route.UUIDRoadInf;
import com.solvevel.uuindoor.route.UUIDRouteCalc_Req;
import com.solvevel.uuindoor.route.UUIDRouteInf;
import com.solvevel.uuindoor.route.UUIDRouteManger;
import com.solvevel.uuindoor.route.UUID_ROUTE_CALC_TYPE;
import com.solvevel.uuindoor.style.UUIDStyleBase;
import com.solvevel.uuindoor.style.UUIDStyle_Point;
import com.solvevel.uuindoor.style.UUIDStyle_Poly;
import com.solvevel.uuindoor.util.Color;
import com.solvevel.uuindoor.util.GEOHelper;
import com.solvevel.uuindoor.util.GeoRect;
import com.solvevel.uuindoor.util.MapUtil;
import com.solvevel.uuindoor.util.Point;
import com.solvevel.uuindoor.util.UUIDPoint_C;
import com.solvevel.uuindoor.util.UUINViewParm;
import com.solvevel.uuindoor.widget.BubbleLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 
 * InDoorLayout
 * @Description : 室内地图控件，封装控件，方便外部调用
 ***************************************************************
 */
public class InDoorLayout extends RelativeLayout implements
		UUIDDataManager.UUIDDownloadListener, UUGLSurfaceView.GLGestureLisener,
		UUIDRouteManger.DownLoadListener {
	/**
	 * Passed to floorSwitcher.setFloorColor to mark the floor holding the start point; END_POINT
	 * marks the end floor.
	 */
	public static final int START_POINT = 1;
	public static final int END_POINT = 2;

	public UUGLSurfaceView gview;
	private FloorSwitcher floorSwitcher;
	private BubbleLayout bubbleLayout;
	private TextView titleEndFloorNo;
	private TextView titleStartFloorNo;
	private TextView titleStartParkName;
	private TextView titleEndParkName;
	private String buildingId;
	private LinearLayout titleStartLayout;
	private LinearLayout titleEndLayout;
	private LinearLayout titleLayout;
	private Button clearBtn;
	private String baseURL;
	private UUIDPoint_C startPoint;
	private UUIDPoint_C endPoint;
	private UUIDRouteManger routeManager;
	/**
	 * Route polylines and guide points built by routeMangerDidCalcRouteSuccess are appended to
	 * these lists. The clear button handler is the only place that empties them.
	 */
	private List<UUIDOverLay_Polyline> routeOverlay;
	private List<UUIDOverLay_Point> guidePointOverlay;
	/**
	 * Each of these holds exactly one marker, created by initStartAndEndOverlay. The set handlers
	 * reuse it through get(0) instead of creating a new marker.
	 */
	private List<UUIDOverLay_Point> startPointOverlay;
	private List<UUIDOverLay_Point> endPointOverlay;
	/**
	 * Filled only by overTest with fixed sample overlays.
	 */
	public List overLine;
	public List overPoint;
	private int pointType;

	/**
	 * Receives the bubble's set-start and set-end button presses. Both handlers follow the same
	 * order: place the marker, record the point in req, then request a route only if the other end
	 * is already present.
	 */
	private BubbleLayout.OnSetBtnClickListener onSetBtnClickListener = new BubbleLayout.OnSetBtnClickListener() {
		@Override
		public void onSetEndBtnClick(UUIDFeature uuidFeature) {
			// checkLocation rejects a null location or any zero coordinate, so a feature at (5, 3,
			// 0) ends in the error toast and leaves req untouched.
			if (uuidFeature != null && checkLocation(uuidFeature.location)) {
				Point point = uuidFeature.location;
				endPoint = new UUIDPoint_C(new Point(point.x, point.y, point.z));
				titleLayout.setVisibility(VISIBLE);
				bubbleLayout.setVisibility(GONE);
				gview.removeClick();
				// The single end marker is taken off the view, moved to the new spot and current
				// floor number, then added back, so only one end marker is ever shown.
				gview.removeOverLay(endPointOverlay);
				UUIDOverLay_Point pointOverlay = endPointOverlay.get(0);
				pointOverlay.location.setX(point.x);
				pointOverlay.location.setY(point.y);
				pointOverlay.floorNO = gview.getCurFloorNo();
				gview.addOverLayer(endPointOverlay);
				floorSwitcher.setFloorColor(END_POINT, gview.getCurFloorNo());
				req.end_feature_id = uuidFeature.id;
				// A feature of type 12 is sent as feature type 0 and every other type as 1; the
				// title text below uses the same test.
				req.end_feature_type = uuidFeature.type == 12 ? 0
						: 1;
				req.end = endPoint;
				if (req.start != null) {// 已经设置过起点
					// req is shared by both handlers and by the route manager. Assigning it here
					// means the calculation sees both ends as they stand now.
					routeManager.reqPar = req;
					gview.calRoute(routeManager, baseURL);
				}
				clearBtn.setVisibility(VISIBLE);
				if (!TextUtils.isEmpty(uuidFeature.name)) {
					if (uuidFeature.type == 12) {
						titleEndParkName.setText(" 车位" + uuidFeature.name);
					} else {
						titleEndParkName.setText(" " + uuidFeature.name);
					}
				} else {
					titleEndParkName.setText(" 选中位置");
				}

				// The floor list is refreshed from the view so the title shows the name of the
				// floor currently displayed, for example "B1层". If no floor number matches, the
				// old text stays.
				floors = gview.getFloorList();
				for (UUIDFloor f : floors) {
					if (f.floorNO == gview.getCurFloorNo()) {
						titleEndFloorNo.setText(f.floorName + "层");
						break;
					}
				}
			} else {
				Toast.makeText(getContext(), "数据错误", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onSetStartBtnClick(UUIDFeature uuidFeature) {
			if (uuidFeature != null && checkLocation(uuidFeature.location)) {
				Point point = uuidFeature.location;
				startPoint = new UUIDPoint_C(
						new Point(point.x, point.y, point.z));
				titleLayout.setVisibility(VISIBLE);
				bubbleLayout.setVisibility(GONE);
				gview.removeClick();
				gview.removeOverLay(startPointOverlay);
				// The start marker is reused the same way as the end marker. Its floor number
				// comes from the view, while startPoint.z keeps the feature's own z, which later
				// code compares with floor ids.
				UUIDOverLay_Point pointOverlay = startPointOverlay.get(0);
				pointOverlay.location.setX(point.x);
				pointOverlay.location.setY(point.y);
				pointOverlay.floorNO = gview.getCurFloorNo();
				gview.addOverLayer(startPointOverlay);
				floorSwitcher.setFloorColor(START_POINT, gview.getCurFloorNo());
				req.start = startPoint;
				req.start_feature_type = uuidFeature.type == 12 ? 0
						: 1;
				req.start_feature_id = uuidFeature.id;
				if (req.end != null) {// 已经设置过终点
					routeManager.reqPar = req;
					gview.calRoute(routeManager, baseURL);
				}
				clearBtn.setVisibility(VISIBLE);
				if (!TextUtils.isEmpty(uuidFeature.name)) {
					if (uuidFeature.type == 12) {
						titleStartParkName.setText(" 车位" + uuidFeature.name);
					} else {
						titleStartParkName.setText(" " + uuidFeature.name);
					}
				} else {
					titleStartParkName.setText(" 选中位置");
				}

				floors = gview.getFloorList();
				for (UUIDFloor f : floors) {
					if (f.floorNO == gview.getCurFloorNo()) {
						titleStartFloorNo.setText(f.floorName + "层");
						break;
					}
				}
			} else {
				Toast.makeText(getContext(), "数据错误", Toast.LENGTH_SHORT).show();
			}
		}
	};
	/**
	 * Returns the map to idle: tapping is enabled again, all markers and route overlays are
	 * removed, both request ends are nulled, and the title, floor colours and button are hidden.
	 * Emptying the overlay lists here keeps the next route from being drawn on top of the old one.
	 */
	private View.OnClickListener onClearBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			gview.setCanTab(true);
			gview.removeClick();
			gview.removeOverLay(routeOverlay);
			gview.removeOverLay(guidePointOverlay);
			gview.removeOverLay(startPointOverlay);
			gview.removeOverLay(endPointOverlay);
			routeOverlay.clear();
			guidePointOverlay.clear();
			req.start = null;
			req.end = null;
			bubbleLayout.setVisibility(GONE);
			titleLayout.setVisibility(GONE);
			floorSwitcher.clearFloorColor();
			clearBtn.setVisibility(GONE);
			clearTitleText();
		}
	};
	/**
	 * Tapping the start or end half of the title bar jumps the floor switcher to the floor whose
	 * id equals that point's z. This only happens when the point is set and is not on the floor
	 * shown now. Selecting the item and notifying the change lets selectChangeListener move the
	 * map.
	 */
	private View.OnClickListener onTitleLayoutClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.title_start_layout) {
				if (req != null && req.start != null
						&& startPoint.z != gview.getCurFloorId()) {// 已经设置过起点
					for (int i = 0; i < floors.size(); i++) {
						UUIDFloor floor = floors.get(i);
						if (floor.id == startPoint.z) {
							floorSwitcher.setSelectItem(i);
							floorSwitcher.notifySelectChange(i);
						}
					}
				}
			} else if (v.getId() == R.id.title_end_layout) {
				if (req != null && req.end != null
						&& endPoint.z != gview.getCurFloorId()) {// 已经设置过终点
					for (int i = 0; i < floors.size(); i++) {
						UUIDFloor floor = floors.get(i);
						if (floor.id == endPoint.z) {
							floorSwitcher.setSelectItem(i);
							floorSwitcher.notifySelectChange(i);
						}
					}
				}
			}
		}
	};
	/**
	 * position indexes the view's floor list, so the switcher's order must match gview's order,
	 * which didGetFloorFeature sets with gview.sort(0).
	 */
	private FloorSwitcher.SelectChangeListener selectChangeListener = new FloorSwitcher.SelectChangeListener() {
		@Override
		public void onSelectChange(int position) {
			floors = gview.getFloorList();
			UUIDFloor floor = floors.get(position);
			gview.setCurFloorNo(floor.floorNO);
			bubbleLayout.setVisibility(GONE);
		}
	};
	private ProgressDialog m_pDialog;
	/**
	 * One request object is reused for every route; its ends are nulled on clear and on failure.
	 */
	private UUIDRouteCalc_Req req = new UUIDRouteCalc_Req();
	private List<UUIDFloor> floors = new ArrayList<>();

	/**
	 * Forwards the host's lifecycle to the GL surface so rendering pauses and resumes with it.
	 */
	public void onResume() {
		gview.onResume();
	}

	public void onPause() {
		gview.onPause();
	}

	public InDoorLayout(Context context) {
		this(context, null);
	}

	public InDoorLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The anonymous listener fields are initialised before this body runs, so they are non-null
	 * when attached below. The constructor first creates the overlay lists and route manager, then
	 * inflates the layout into this view and finds the child views. It registers this object for
	 * route and download callbacks and finally builds the two endpoint markers.
	 */
	public InDoorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		routeOverlay = new ArrayList<>();
		overLine = new ArrayList();
		overPoint = new ArrayList();
		guidePointOverlay = new ArrayList<>();
		startPointOverlay = new ArrayList<>();
		endPointOverlay = new ArrayList<>();
		pointType = 1;
		buildingId = "";
		startPoint = new UUIDPoint_C();
		endPoint = new UUIDPoint_C();
		routeManager = new UUIDRouteManger();
		RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.indoor_layout, this, true);
		gview = (UUGLSurfaceView) inflate.findViewById(R.id.glview);
		floorSwitcher = (FloorSwitcher) inflate
				.findViewById(R.id.floor_switcher);
		floorSwitcher.setOnSelectChangeListener(selectChangeListener);
		floorSwitcher.setVisibility(GONE);
		bubbleLayout = (BubbleLayout) inflate.findViewById(R.id.bubble_layout);
		bubbleLayout.setOnSetBtnClickListener(onSetBtnClickListener);
		titleEndFloorNo = (TextView) inflate
				.findViewById(R.id.title_end_floor_no);
		titleStartFloorNo = (TextView) inflate
				.findViewById(R.id.title_start_floor_no);
		titleStartParkName = (TextView) inflate
				.findViewById(R.id.title_start_park_name);
		titleEndParkName = (TextView) inflate
				.findViewById(R.id.title_end_park_name);
		titleStartLayout = (LinearLayout) inflate
				.findViewById(R.id.title_start_layout);
		titleEndLayout = (LinearLayout) inflate
				.findViewById(R.id.title_end_layout);
		titleLayout = (LinearLayout) inflate.findViewById(R.id.title_layout);
		titleStartLayout.setOnClickListener(onTitleLayoutClickListener);
		titleEndLayout.setOnClickListener(onTitleLayoutClickListener);
		// The layout was inflated with this view as root, so the button is found on this directly.
		clearBtn = (Button) findViewById(R.id.clear_btn);
		clearBtn.setOnClickListener(onClearBtnClickListener);
		clearBtn.setVisibility(GONE);
		routeManager.downloadListener = this;
		gview.ma.downloadListener = this;
		
		initDialog(context);

		initStartAndEndOverlay();
	}

	/**
	 * Integer.valueOf throws NumberFormatException for a non-numeric id, so only numeric building
	 * ids are accepted. Every route is requested in walking mode.
	 */
	public void setBuildingId(String buildingId) {
		this.buildingId = buildingId;
		gview.setBuildingId(String.valueOf(buildingId), 1);
		gview.addGLGestureLisener(this);
		req.calcType = UUID_ROUTE_CALC_TYPE.UUID_ROUTE_CALC_TYPE_WALK;
		req.buildingID = Integer.valueOf(buildingId);
	}

	public void setBaseURL(String baseURL) {
		this.baseURL = baseURL;
	}

	/**
	 * Creates the one start marker (type 1, "start_icon") and one end marker (type 2, "end_icon")
	 * at a blank point. Their positions and floors are filled when the user picks a feature.
	 */
	private void initStartAndEndOverlay() {
		// 初始化起点和终点图标
		UUIDOverLay_Point s = new UUIDOverLay_Point();
		s.name = "";
		s.type = 1;
		s.location = new Point();
		UUIDStyle_Point ps1 = new UUIDStyle_Point();
		ps1.picName = "start_icon";
		ps1.isShowPic = true;
		ps1.isShowText = true;
		s.pointStyle = ps1;

		UUIDOverLay_Point e = new UUIDOverLay_Point();
		e.name = "";
		e.type = 2;
		e.location = new Point();
		UUIDStyle_Point ps2 = new UUIDStyle_Point();
		ps2.picName = "end_icon";
		ps2.isShowPic = true;
		ps2.isShowText = true;
		e.pointStyle = ps2;
		startPointOverlay.add(s);
		endPointOverlay.add(e);
	}

	/**
	 * A zero in x, y or z counts as missing data, so a point lying exactly on an axis or with z 0
	 * is refused.
	 */
	private boolean checkLocation(Point location) {
		return (location != null && location.x != 0 && location.y != 0 && location.z != 0);
	}

	private ArrayList<UUIDFloor> generateListData() {
		ArrayList<UUIDFloor> mBuildings = new ArrayList<>();
		UUIDFloor f = new UUIDFloor();
		f.floorNO = 1;
		f.floorName = "A1";
		f.floorNO = 2;
		f.floorName = "A2";
		f.floorNO = -1;
		f.floorName = "B1";
		return mBuildings;
	}

	public void overTest() {
		UUIDOverLay_Point p = new UUIDOverLay_Point();
		p.name = "testover1";
		p.location = new Point(0.0029296875F, -0.00021701389F);
		p.floorNO = 1;

		UUIDOverLay_Point p1 = new UUIDOverLay_Point();
		p1.name = "testover2";
		p1.type = 0x301;
		p1.pointStyle = new UUIDStyle_Point();
		p1.location = new Point(0.0029296875F, -0.00032552084F);
		p1.floorNO = 2;

		UUIDOverLay_Polyline polyline = new UUIDOverLay_Polyline();
		polyline.floorNO = 2;
		polyline.lineStyle = UUINViewParm.GetIntance()
				.getDrawParByElementsType(15, 1.0F);
		Point p2 = new Point(0.0029296875F, -0.00032552084F);
		Point p3 = new Point(0.0029296875F, -0.00054253475F);
		Point p4 = new Point(0.0031467015F, -0.00086805556F);
		List<Point> pli = new ArrayList<>();
		pli.add(p2);
		pli.add(p3);
		pli.add(p4);
		polyline.points = pli;

		UUIDOverLay_Polyline polyline1 = new UUIDOverLay_Polyline();
		polyline1.lineStyle = UUINViewParm.GetIntance()
				.getDrawParByElementsType(15, 1.0F);
		polyline1.floorNO = 1;
		Point p5 = new Point(0.001844618F, -0.00032552084F);
		Point p6 = new Point(0.001844618F, -0.00054253475F);
		Point p7 = new Point(0.0029296875F, 0.00032552084F);
		List<Point> pli1 = new ArrayList<>();
		pli1.add(p5);
		pli1.add(p6);
		pli1.add(p7);
		polyline1.points = pli1;

		overPoint.add(p);
		overPoint.add(p1);

		overLine.add(polyline);
		overLine.add(polyline1);
	}
	
	/**
	 * Builds a spinner dialog that the back key cannot dismiss.
	 */
	public void initDialog(Context mContext) {
		m_pDialog = new ProgressDialog(mContext);
		// 设置进度条风格，风格为圆形，旋转的
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// 设置ProgressDialog 提示信息
		m_pDialog.setMessage("正在下载中，请稍等");
		// 设置ProgressDialog 的进度条是否不明确
		m_pDialog.setIndeterminate(false);
		// 设置ProgressDialog 是否可以按退回按键取消
		m_pDialog.setCancelable(false);
	}


	/**
	 * The download callbacks are left empty; downloads cause no change in this view.
	 */
	@Override
	public void startDownloadSuccess(UUIDDataManager dataManager,
			String buildindId) {
	}

	@Override
	public void didDownloadSuccess(UUIDDataManager dataManager,
			String buildindId, boolean isAllSuccess) {
	}

	@Override
	public void didDownloadFailure(UUIDDataManager dataManager,
			String buildindId, String floorId) {

	}

	@Override
	public UUIDStyleBase getSelectDataStyle(Object mapData) {
		return null;
	}

	@Override
	public void didClickOverPoint(UUIDFeature mapData) {

	}

	/**
	 * A null feature is ignored. Otherwise the feature is handed to the bubble, so its set buttons
	 * act on this feature, and the bubble text is filled.
	 */
	@Override
	public void didClickFeature(UUIDFeature feature) {
		if (feature != null) {
			bubbleLayout.setUuidFeature(feature);
			setBubbleContent(feature);
		}
	}

	/**
	 * Makes the bubble visible and fills its text from the floor whose number equals the current
	 * floor. Empty names and the literal string "null" are replaced: the floor label is skipped,
	 * and the place name becomes "选中位置". When no floor matches, the loop ends without changing the
	 * text.
	 */
	private void setBubbleContent(UUIDFeature uuidFeature) {
		if (bubbleLayout.getVisibility() == GONE) {
			bubbleLayout.setVisibility(VISIBLE);
		}
		floors = gview.getFloorList();
		for (UUIDFloor f : floors) {
			if (f.floorNO == gview.getCurFloorNo()) {
				if (!TextUtils.isEmpty(f.floorName)
						&& !"null".equals(f.floorName)) {
					bubbleLayout.setFloorNameText(f.floorName + "层");
				}
				String parkName;
				if (TextUtils.isEmpty(uuidFeature.name)
						|| "null".equals(uuidFeature.name)) {
					parkName = "选中位置";
				} else {
					if (uuidFeature.type == 12) {
						parkName = "车位" + uuidFeature.name;
					} else {
						parkName = uuidFeature.name;
					}
				}

				bubbleLayout.setParkNameText(parkName);
				break;
			}
		}
	}

	/**
	 * The floors argument is sorted in place, not the field of the same name. For example, numbers
	 * 1, -1, 2 become 2, 1, -1, and a pointID of -1 selects index 2.
	 */
	@Override
	public void didGetFloorFeature(int pointID, List<UUIDFloor> floors) {
		if (floorSwitcher.getVisibility() == GONE) {
			floorSwitcher.setVisibility(VISIBLE);
		}

		Collections.sort(floors, new Comparator<UUIDFloor>() {
			@Override
			public int compare(UUIDFloor lhs, UUIDFloor rhs) {
				return lhs.floorNO > rhs.floorNO ? 1 : (lhs.floorNO == rhs.floorNO ? 0
						: -1);
			}
		});
		// The sort is ascending by floorNO and the reverse makes it descending, so index 0 is the
		// highest floor, for example 2, 1, -1. The floors list, the gview order set by sort(0),
		// and the switcher data are assumed to line up by position; the requested floor is selected.
		Collections.reverse(floors);

		// If no floor number matches pointID, index 0, the highest floor, is selected. If several
		// match, the last one wins.
		int selected = 0;
		for (int i = 0; i < floors.size(); i++) {
			if (floors.get(i).floorNO == pointID) {
				selected = i;
			}
		}
		gview.sort(0);
		floorSwitcher.setData(floors, selected);
	}

	/**
	 * Hides the bubble. The clear button is hidden only when no endpoint is set, so a half-made
	 * selection can still be cleared.
	 */
	@Override
	public void didClickFeatureCancel() {
		if (bubbleLayout.getVisibility() == VISIBLE) {
			bubbleLayout.setVisibility(GONE);
		}
		if (req.start == null && req.end == null
				&& clearBtn.getVisibility() == VISIBLE) {
			clearBtn.setVisibility(GONE);
		}
	}

	@Override
	public void routeMangerDidCalcRouteFailure(
			com.solvevel.uuindoor.error.Error err) {
		// The endpoints and markers are dropped and tapping is re-enabled at once, so the user can
		// pick again. The route overlay lists are not touched here.
		req.start = null;
		req.end = null;
		gview.removeOverLay(startPointOverlay);
		gview.removeOverLay(endPointOverlay);
		gview.setCanTab(true);
		gview.removeClick();
		// The view resets are posted to gview rather than done here because this callback may run
		// off the UI thread.
		gview.post(new Runnable() {
			@Override
			public void run() {
				clearBtn.setVisibility(GONE);
				titleLayout.setVisibility(GONE);
				floorSwitcher.clearFloorColor();
				clearTitleText();
			}
		});
		// The toast is also posted to gview so that it is shown on the UI thread.
		try {
			// 在主线程中弹出Toast
			final String errMsg = err.getErrormsg();
			gview.post(new Runnable() {
				@Override
				public void run() {
					Toast t = Toast.makeText(getContext(), errMsg,
							Toast.LENGTH_SHORT);
					t.show();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void clearTitleText() {
		titleStartFloorNo.setText("");
		titleEndParkName.setText("");
		titleEndFloorNo.setText("");
		titleStartParkName.setText("");
	}

	@Override
	public void routeMangerDidCalcRouteSuccess(UUIDRouteInf inf) {
		gview.setCanTab(false);
		List<UUIDGuideInf> guuidGuideInfList = routeManager.getAllGuideInf();
		List<UUIDRoadInf> uuidRoadInfList = routeManager.getRouteList();
		for (UUIDGuideInf g : guuidGuideInfList) {
			UUIDOverLay_Point point = new UUIDOverLay_Point();
			point.name = g.guideDesc == null ? "" : g.guideDesc;
			point.location = new Point(g.point);
			point.pointStyle = new UUIDStyle_Point();
			point.pointStyle.isShowPic = false;
			point.floorNO = gview.getFloorNoByFloorId((int) g.point.z);
			guidePointOverlay.add(point);
		}
		for (UUIDRoadInf r : uuidRoadInfList) {
			UUIDOverLay_Polyline polyline = new UUIDOverLay_Polyline();
			polyline.points = new ArrayList<>();
			for (UUIDPoint_C p : r.pointList) {
				polyline.points.add(new Point(p));
			}
			// Each segment is drawn with an inner frame 8 wide inside an outer frame 10 wide,
			// giving an outlined line.
			polyline.lineStyle = new UUIDStyle_Poly(15);
			polyline.floorNO = gview.getFloorNoByFloorId(r.floor_id);
			polyline.lineStyle.isFrame_in = true;
			polyline.lineStyle.frame_in_width = 8;
			polyline.lineStyle.isFrame_out = true;
			polyline.lineStyle.frame_out_width = 10;
			polyline.lineStyle.frame_in_color = new Color(0.03137f, 0.74509f,
					0.21176f, 1f);
			polyline.lineStyle.frame_out_color = new Color(0.03529f, 0.37254f,
					0.12549f, 1f);
			routeOverlay.add(polyline);
		}
		// Empty lists are not handed to the view, so a route with no guides or no segments adds
		// nothing.
		if (guidePointOverlay.size() > 0) {
			gview.addOverLayer(guidePointOverlay);
		}
		if (routeOverlay.size() > 0) {
			gview.addOverLayer(routeOverlay);
		}
		// The z values hold floor ids. When they differ, a background thread waits one second and
		// then, on the UI thread, switches the switcher to the start floor. The wait happens off
		// the UI thread, so the callback returns at once.
		if (startPoint.z != endPoint.z) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(1000);
						gview.post(new Runnable() {
							@Override
							public void run() {
								for (int i = 0; i < floors.size(); i++) {
									UUIDFloor floor = floors.get(i);
									if (floor.id == startPoint.z) {
										floorSwitcher.setSelectItem(i);
										floorSwitcher.notifySelectChange(i);
									}
								}
							}
						});
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
		} else {// 起点终点在同一层
			// For a same-floor route, the first polyline's bounding box decides the camera. Its
			// centre is turned into graphic coordinates and divided by 1000 before being set, so
			// 1500 becomes 1.5.
			if (routeOverlay.size() > 0) {
				UUIDOverLay_Polyline p = routeOverlay.get(0);
				GeoRect outlineRect = GEOHelper.calcPointsOutlineRect(
						p.points, 0, p.points.size());
				int screenWidth = getContext().getResources()
						.getDisplayMetrics().widthPixels;
				int screenHeight = getContext().getResources()
						.getDisplayMetrics().heightPixels;
				Point centerPoint = new Point(outlineRect.center().x, outlineRect.center().y);
				centerPoint.changToGraphicPoint(gview.getBasicPoint());
				gview.setCurPoint(new UUIDPoint_C(centerPoint.x / 1000f,
						centerPoint.y / 1000f));
				// Dividing by 2.54 turns the per-inch density into a per-centimetre one, so zoom
				// over it is the screen's short side in centimetres. If DPI were 254, a 1080-pixel
				// side would be 10.8 cm, and a zoomScale of 5400 would give a scale of 5400 / 10.8
				// + 2 = 502.
				int zoomScale = MapUtil.getZoomScaleByGeoRect(outlineRect);
				int zoom = Math.min(screenWidth, screenHeight);
				gview.scale = (float) zoomScale / (zoom / (Constant.DPI / 2.54f)) + 2;
			}
		}
	}
}
