/*
 * Shows an indoor map of one building with a floor wheel, a feature bubble and a start/end title
 * bar, and plans walking routes between two picked features. The map view reports taps, floor
 * lists and route results through the listener methods implemented here. didGetFloorFeature fills
 * the floor wheel, didClickFeature opens the bubble, and the bubble's start and end buttons write
 * into the shared routeReq. Once both ends are set the route manager is asked for a route, and its
 * success or failure callback draws the route or resets the picks. resumeMap and pauseMap forward
 * the host's lifecycle to the map.
 */
package com.uu.uunavi.ui.preferences.indoor;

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

import com.solvevel.uuindoor.constant.Constant;
import com.solvevel.uuindoor.datamanager.UUIDDataManager;
import com.solvevel.uuindoor.draw.UUGLSurfaceView;
import com.solvevel.uuindoor.feature.UUIDFeature;
import com.solvevel.uuindoor.feature.UUIDFloor;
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
import com.solvevel.uuindoor.util.GEOHelper;
import com.solvevel.uuindoor.util.GeoRect;
import com.solvevel.uuindoor.util.MapUtil;
import com.solvevel.uuindoor.util.Point;
import com.solvevel.uuindoor.util.UUIDPoint_C;
import com.uu.uunavi.R;
import com.uu.uunavi.ui.widget.wheel.OnWheelChangedListener;
import com.uu.uunavi.ui.widget.wheel.OnWheelScrollListener;
import com.uu.uunavi.ui.widget.wheel.WheelView;
import com.uu.uunavi.ui.widget.wheel.adapter.StringArrayAdapter;
import com.uu.uunavi.util.geo.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 室内地图显示层
 */
public class InDoorLayout extends RelativeLayout implements
        UUIDDataManager.UUIDDownloadListener, UUGLSurfaceView.GLGestureLisener,
        UUIDRouteManger.DownLoadListener {
    public UUGLSurfaceView mapView;
    private FloorSwitcher floorSwitcher;
    private IndoorBubbleLayout bubbleLayout;
    private ProgressDialog progressDialog;
    /**
     * Shared route request: the bubble buttons fill start and end, setBuildingId sets the building
     * and walking mode, and the clear button or a failed calculation sets both ends back to null.
     */
    private UUIDRouteCalc_Req routeReq = new UUIDRouteCalc_Req();
    /**
     * Reassigned from mapView.getFloorList() by the bubble buttons, changeFloor and
     * setBubbleContent; the title taps and the delayed wheel move read whatever was stored last.
     */
    private List<UUIDFloor> floorList = new ArrayList<UUIDFloor>();
    public List guideList = new ArrayList();
    public List pointList = new ArrayList();
    private int defaultFloorIndex = 1;
    private String buildingId = "";
    private TextView endFloorText, startFloorText, startParkText, endParkText;
    private LinearLayout startLayout, endLayout, titleLayout;
    private Button clearButton;
    /**
     * Location of the chosen start; its z is compared with floor ids, so it carries the floor id
     * of the picked feature.
     */
    private UUIDPoint_C startPoint = new UUIDPoint_C();
    private UUIDPoint_C endPoint = new UUIDPoint_C();
    private IndoorBubbleLayout.OnSetBtnClickListener bubbleListener = new IndoorBubbleLayout.OnSetBtnClickListener() {
        @Override
        public void onEndPointClick(final UUIDFeature feature) { // 终点信息
            // Rejects a missing feature or a location with any zero coordinate before anything on
            // the map changes.
            if (feature == null || !isValidPoint(feature.location)) {
                ToastUtils.showMessage(getContext(), "数据错误");
                return;
            }
            Point p = feature.location;
            // A new Point is built from the coordinates, so the end does not share the feature's
            // Point object.
            endPoint = new UUIDPoint_C(new Point(p.x, p.y, p.z));
            titleLayout.setVisibility(View.VISIBLE);
            bubbleLayout.setVisibility(View.GONE);
            mapView.removeClick();
            // The single end marker made in initOverlays is taken off the map, gets the tapped x
            // and y and the current floor number, and is added back.
            mapView.removeOverLay(endOverlays);
            // 设置终点显示位置
            UUIDOverLay_Point point = endOverlays.get(0);
            point.location.setX(p.x);
            point.location.setY(p.y);
            point.floorNO = mapView.getCurFloorNo();
            mapView.addOverLayer(endOverlays);

            routeReq.end_feature_id = feature.id;
            // Type 12, shown as a parking space in the texts below, is sent as feature type 0;
            // every other type is sent as 1.
            routeReq.end_feature_type = feature.type == 12 ? 0 : 1;
            routeReq.end = endPoint;
            // A route is requested only when the start is already set; the first of the two picks
            // just places its marker.
            if (routeReq.start != null) {
                routeManager.reqPar = routeReq;
                mapView.calRoute(routeManager, baseUrl);
            }
            clearButton.setVisibility(View.VISIBLE);

            // Blank names show a generic label, and type 12 names get a parking prefix.
            if (TextUtils.isEmpty(feature.name)) {
                endParkText.setText(" 选中位置");
            } else {
                if (feature.type == 12) {
                    endParkText.setText(" 车位" + feature.name);
                } else {
                    endParkText.setText(" " + feature.name);
                }
            }
            // The floor label comes from the floor the map shows now, not from the point's z; if
            // no floor matches, the label keeps its old text.
            floorList = mapView.getFloorList();
            for (UUIDFloor floor : floorList) {
                if (floor.floorNO == mapView.getCurFloorNo()) {
                    endFloorText.setText(floor.floorName + "层");
                    break;
                }
            }
        }

        //起点信息
        @Override
        public void onStartPointClick(UUIDFeature feature) {
            if (feature == null || !isValidPoint(feature.location)) {
                ToastUtils.showMessage(getContext(), "数据错误");
                return;
            }
            Point p = feature.location;
            startPoint = new UUIDPoint_C(new Point(p.x, p.y, p.z));
            titleLayout.setVisibility(View.VISIBLE);
            bubbleLayout.setVisibility(View.GONE);
            mapView.removeClick();
            mapView.removeOverLay(startOverlays);
            // 设置起点显示位置
            UUIDOverLay_Point point = startOverlays.get(0);
            point.location.setX(p.x);
            point.location.setY(p.y);
            point.floorNO = mapView.getCurFloorNo();
            mapView.addOverLayer(startOverlays);

            // Same rules as for the end: type 12 is sent as 0, others as 1, and the request goes
            // out only when an end exists.
            routeReq.start = startPoint;
            routeReq.start_feature_type = feature.type == 12 ? 0 : 1;
            routeReq.start_feature_id = feature.id;
            if (routeReq.end != null) {
                routeManager.reqPar = routeReq;
                mapView.calRoute(routeManager, baseUrl);
            }
            clearButton.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(feature.name)) {
                startParkText.setText(" 选中位置");
            } else {
                if (feature.type == 12) {
                    startParkText.setText(" 车位" + feature.name);
                } else {
                    startParkText.setText(" " + feature.name);
                }
            }
            floorList = mapView.getFloorList();
            for (UUIDFloor floor : floorList) {
                if (floor.floorNO == mapView.getCurFloorNo()) {
                    startFloorText.setText(floor.floorName + "层");
                    break;
                }
            }
        }
    };
    /**
     * Takes the request through reqPar; the constructor registers this instance as its listener,
     * so route results come back to the callbacks below.
     */
    private UUIDRouteManger routeManager = new UUIDRouteManger();

    public void resumeMap() {
        mapView.onResume();
    }

    public void pauseMap() {
        mapView.onPause();
    }

    private View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Undoes what a route set up: map taps are enabled again, all four overlay groups
            // leave the map, route and guide lists are emptied, both request ends are cleared and
            // the bubble, title bar and button are hidden. The start and end lists keep their one
            // marker so later picks can reuse it.
            mapView.setCanTab(true);
            mapView.removeClick();
            mapView.removeOverLay(routeLines);
            mapView.removeOverLay(guideOverlays);
            mapView.removeOverLay(startOverlays);
            mapView.removeOverLay(endOverlays);
            routeLines.clear();
            guideOverlays.clear();
            routeReq.start = null;
            routeReq.end = null;
            bubbleLayout.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
            clearRouteTexts();
        }
    };
    private View.OnClickListener titleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping a title half moves the floor wheel to the floor whose id equals that point's
            // z, only when the point is set and lies on a floor other than the current one; if
            // several floors share the id, the last match wins.
            if (v.getId() == R.id.title_start_layout) {
                if (routeReq != null && routeReq.start != null) {
                    if (startPoint.z != mapView.getCurFloorId())
                        for (int i = 0; i < floorList.size(); i++) {
                            if (floorList.get(i).id == startPoint.z)
                                floorSwitcher.setCurrentItem(i);
                        }
                }
            } else if (v.getId() == R.id.title_end_layout) {
                if (routeReq != null && routeReq.end != null && endPoint.z != mapView.getCurFloorId())
                    for (int i = 0; i < floorList.size(); i++) {
                        if (floorList.get(i).id == endPoint.z)
                            floorSwitcher.setCurrentItem(i);
                    }
            }
        }
    };

    public InDoorLayout(Context context) {
        this(context, null);
    }

    public InDoorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InDoorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout is inflated into this view and every widget below is looked up in it; the
        // wheel listeners are attached before any floors are loaded.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context)
                .inflate(R.layout.indoor_layout, this, true);
        mapView = (UUGLSurfaceView) layout.findViewById(R.id.glview);
        floorSwitcher = (FloorSwitcher) layout
                .findViewById(R.id.floor_switcher);
        floorSwitcher.addChangedListener(floorScrollListener);
        floorSwitcher.addSelectListener(floorChangeListener);
        floorSwitcher.setVisibility(View.GONE);
        bubbleLayout = (IndoorBubbleLayout) layout
                .findViewById(R.id.bubble_layout);
        bubbleLayout.setOnSetBtnClickListener(bubbleListener);

        endFloorText = (TextView) layout.findViewById(R.id.title_end_floor_no);
        startFloorText = (TextView) layout
                .findViewById(R.id.title_start_floor_no);
        startParkText = (TextView) layout
                .findViewById(R.id.title_start_park_name);
        endParkText = (TextView) layout.findViewById(R.id.title_end_park_name);
        startLayout = (LinearLayout) layout
                .findViewById(R.id.title_start_layout);
        endLayout = (LinearLayout) layout.findViewById(R.id.title_end_layout);
        titleLayout = (LinearLayout) layout.findViewById(R.id.title_layout);
        startLayout.setOnClickListener(titleClickListener);
        endLayout.setOnClickListener(titleClickListener);
        clearButton = (Button) findViewById(R.id.clear_btn);
        clearButton.setOnClickListener(clearClickListener);
        clearButton.setVisibility(View.GONE);
        // Route success and failure callbacks arrive on this instance.
        routeManager.downloadListener = this;
        mapView.ma.downloadListener = this;
        // Built here so the bubble buttons can always take index 0 of the start and end marker
        // lists.
        initProgressDialog(context);
        initOverlays();
    }

    public void setBuildingId(final String id) {
        buildingId = id;
        // The id goes to the map and is also parsed with Integer.valueOf for the request, so it
        // must be a decimal integer string, or a NumberFormatException is thrown after the map has
        // already received it; the gesture listener is added again on each call.
        mapView.setBuildingId(String.valueOf(id), 1);
        mapView.addGLGestureLisener(this);
        routeReq.calcType = UUID_ROUTE_CALC_TYPE.UUID_ROUTE_CALC_TYPE_WALK;
        routeReq.buildingID = Integer.valueOf(id);
    }

    /**
     * Passed on each route calculation; it stays null until setBaseURL is called.
     */
    private String baseUrl;

    public void setBaseURL(String url) {
        this.baseUrl = url;
    }

    /**
     * Overlays on the map: route lines and guide labels are filled on each successful route and
     * emptied by the clear button, while start and end each hold one reusable marker.
     */
    private List<UUIDOverLay_Polyline> routeLines = new ArrayList<UUIDOverLay_Polyline>();
    private List<UUIDOverLay_Point> guideOverlays = new ArrayList<UUIDOverLay_Point>();
    private List<UUIDOverLay_Point> startOverlays = new ArrayList<UUIDOverLay_Point>();
    private List<UUIDOverLay_Point> endOverlays = new ArrayList<UUIDOverLay_Point>();

    private void initOverlays() {
        UUIDOverLay_Point startOverlay = new UUIDOverLay_Point();

        startOverlay.name = "";
        // Type 1 marks the start overlay and 2 the end; names are empty and locations are a
        // default Point until a pick moves them.
        startOverlay.type = 1;
        startOverlay.location = new Point();
        UUIDStyle_Point startStyle = new UUIDStyle_Point();
        startStyle.picName = "start_icon";
        startStyle.isShowPic = true;
        startStyle.isShowText = true;
        startOverlay.pointStyle = startStyle;

        UUIDOverLay_Point endOverlay = new UUIDOverLay_Point();
        endOverlay.name = "";
        endOverlay.type = 2;
        endOverlay.location = new Point();
        UUIDStyle_Point endStyle = new UUIDStyle_Point();
        endStyle.picName = "end_icon";
        endStyle.isShowPic = true;
        endStyle.isShowText = true;
        endOverlay.pointStyle = endStyle;
        startOverlays.add(startOverlay);
        endOverlays.add(endOverlay);
    }

    private boolean isValidPoint(Point p) {
        // A zero in any coordinate counts as missing, so x 5, y 0, z 3 is rejected, and so is any
        // point whose z is 0.
        return p != null && p.x != 0 && p.y != 0 && p.z != 0;
    }

    //滚轮选中项改变时切换楼层
    private OnWheelChangedListener floorScrollListener = new OnWheelChangedListener() {
        // Registered through addChangedListener, so it runs whenever the wheel's current item
        // changes and switches the map to that floor.
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            ((StringArrayAdapter) wheel.getViewAdapter()).setSelectedIndex(newValue);//标记选中项
            changeFloor(newValue);
        }
    };
    //点击单选，跳到所在楼层
    private OnWheelScrollListener floorChangeListener = new OnWheelScrollListener() {
        @Override
        public void onItemSelected(WheelView wheel, int newValue) {
            ((StringArrayAdapter) wheel.getViewAdapter()).setSelectedIndex(newValue);//标记选中项
            // Scrolls to the chosen item with animation before switching the map, so the wheel and
            // the map end on the same floor.
            wheel.setCurrentItem(newValue, true);
            changeFloor(newValue);
        }
    };

    private void changeFloor(int floorIndex) {
        // floorIndex indexes the list the map returns, so wheel position i must hold the same
        // floor as entry i of that list; an index past its end throws IndexOutOfBoundsException.
        floorList = mapView.getFloorList();
        mapView.setCurFloorNo(floorList.get(floorIndex).floorNO);
        bubbleLayout.setVisibility(View.GONE);
    }

    public void initProgressDialog(Context context) {
        // Spinner-style dialog that the user cannot cancel.
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在下载中，请稍等");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
    }

    @Override
    public void didDownloadFailure(UUIDDataManager arg0, String arg1, String arg2) {

    }

    @Override
    public void didDownloadSuccess(UUIDDataManager arg0, String arg1, boolean isnew) {

    }

    @Override
    public void startDownloadSuccess(UUIDDataManager arg0, String arg1) {

    }

    @Override
    public void didClickOverPoint(UUIDFeature feat) {

    }

    //计算路线失败提示
    @Override
    public void routeMangerDidCalcRouteFailure(com.solvevel.uuindoor.error.Error error) {
        // The request and markers are reset directly, while visibility and texts are changed in
        // posts to the map view so they run on the UI thread.
        routeReq.start = null;
        routeReq.end = null;
        mapView.removeOverLay(startOverlays);
        mapView.removeOverLay(endOverlays);
        mapView.setCanTab(true);
        mapView.removeClick();
        mapView.post(new Runnable() {
            @Override
            public void run() {
                clearButton.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                clearRouteTexts();
            }
        });
        // The toast is also posted to the map view so that it is shown on the UI thread.
        try {
            // If error is null or getErrormsg throws, the exception is caught and printed and no
            // toast appears.
            final String errMsg = error.getErrormsg();
            mapView.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), errMsg, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Empties the four title texts; used by the clear button and after a failed calculation.
     */
    private void clearRouteTexts() {
        startFloorText.setText("");
        endParkText.setText("");
        endFloorText.setText("");
        startParkText.setText("");
    }

    //选完路径，添加覆盖物，自动定位
    @Override
    public void routeMangerDidCalcRouteSuccess(UUIDRouteInf arg0) {
        // Map taps are turned off while a route is shown; the clear button turns them back on.
        mapView.setCanTab(false);
        List<UUIDGuideInf> InfList = routeManager.getAllGuideInf();
        List<UUIDRoadInf> list = routeManager.getRouteList();
        // Each guide step becomes a text-only point overlay on the floor whose id is the point's
        // z; a null description becomes an empty name.
        for (UUIDGuideInf inf : InfList) {
            UUIDOverLay_Point showinf = new UUIDOverLay_Point();
            showinf.name = inf.guideDesc == null ? "" : inf.guideDesc;
            showinf.location = new Point(inf.point);
            showinf.pointStyle = new UUIDStyle_Point();
            showinf.pointStyle.isShowPic = false;
            showinf.floorNO = mapView.getFloorNoByFloorId((int) inf.point.z);
            guideOverlays.add(showinf);
        }
        // Each road segment becomes one polyline on its floor, base width 15 with an inner frame
        // of width 8 and an outer frame of width 10, in fixed colours.
        for (UUIDRoadInf inf : list) {
            UUIDOverLay_Polyline line = new UUIDOverLay_Polyline();
            line.points = new ArrayList<Point>();
            for (UUIDPoint_C point : inf.pointList) {
                line.points.add(new Point(point));
            }
            line.lineStyle = new UUIDStyle_Poly(15);
            line.lineStyle.isFrame_in = true;
            line.floorNO = mapView.getFloorNoByFloorId(inf.floor_id);
            line.lineStyle.frame_in_width = 8;
            line.lineStyle.frame_in_color = new com.solvevel.uuindoor.util.Color(0.03137f, 0.74509f, 0.21176f, 1.0f);
            line.lineStyle.isFrame_out = true;
            line.lineStyle.frame_out_width = 10;
            line.lineStyle.frame_out_color = new com.solvevel.uuindoor.util.Color(0.03529f, 0.37254f, 0.12549f, 1.0f);
            routeLines.add(line);
        }
        // Empty groups are not added to the map.
        if (guideOverlays.size() > 0)
            mapView.addOverLayer(guideOverlays);
        if (routeLines.size() > 0)
            mapView.addOverLayer(routeLines);
        // Different z values mean start and end lie on different floors: after a one-second pause
        // on a worker thread, the wheel is moved on the UI thread to the start floor. Otherwise
        // the view is centred and zoomed on the first route line.
        if (startPoint.z != endPoint.z) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        mapView.post(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < floorList.size(); i++) {
                                    if (floorList.get(i).id == startPoint.z)
                                        floorSwitcher.setCurrentItem(i);
                                }
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            if (routeLines.size() > 0) {
                UUIDOverLay_Polyline line = routeLines.get(0);
                // The centre is the middle of the bounding rectangle of all points of the first
                // line, turned into graphic coordinates against the map's base point and divided
                // by 1000.
                GeoRect rect = GEOHelper.calcPointsOutlineRect(line.points, 0, line.points.size());
                int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
                int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
                Point p1 = new Point(rect.center().x, rect.center().y);
                p1.changToGraphicPoint(mapView.getBasicPoint());
                mapView.setCurPoint(new UUIDPoint_C(p1.x / 1000, p1.y / 1000));
                // Zoom divides the rectangle's scale value by the shorter screen side measured in
                // units of Constant.DPI/2.54 pixels and adds 2; with scaleFront 500, a 1080 pixel
                // short side and a Constant.DPI of 254 that is 500 / (1080 / 100) + 2 ≈ 48.3.
                int scaleFront = MapUtil.getZoomScaleByGeoRect(rect);
                int tmp = Math.min(screenWidth, screenHeight);
                mapView.scale = scaleFront / (tmp / (Constant.DPI / 2.54f)) + 2.0f;
            }
        }
    }

    //点击要素时显示气泡
    @Override
    public void didClickFeature(UUIDFeature feat) {
        // Null features are ignored; otherwise the bubble gets the feature for its buttons and
        // shows its floor and name.
        if (feat != null) {
            bubbleLayout.setUuidFeature(feat);
            setBubbleContent(feat);
        }
    }

    /**
     * Fills the bubble from the floor the map shows now; if no floor matches, the bubble becomes
     * visible with its earlier texts. A blank name or the literal text "null" becomes a generic
     * label, and type 12 names get a parking prefix.
     */
    private void setBubbleContent(UUIDFeature feat) {
        if (bubbleLayout.getVisibility() == View.GONE)
            bubbleLayout.setVisibility(View.VISIBLE);
        floorList = mapView.getFloorList();
        for (UUIDFloor floor : floorList) {
            if (floor.floorNO == mapView.getCurFloorNo()) {
                // A blank floor name or the literal text "null" leaves the previous floor text in
                // place.
                if (!TextUtils.isEmpty(floor.floorName) && !"null".equals(floor.floorName))
                    bubbleLayout.setFloorNameText(floor.floorName + "层");
                String name = feat.name;
                if (TextUtils.isEmpty(name) || "null".equals(name)) {
                    name = "选中位置";
                } else if (feat.type == 12) {
                    name = "车位" + name;
                }
                bubbleLayout.setParkNameText(name);
                break;
            }
        }
    }

    @Override
    public UUIDStyleBase getSelectDataStyle(Object arg0) {

        return null;
    }

    //默认显示第一楼层
    @Override
    public void didGetFloorFeature(int floorNo, List<UUIDFloor> floors) {
        // The wheel stays hidden until the first floor list arrives.
        if (floorSwitcher.getVisibility() == View.GONE) {
            floorSwitcher.setVisibility(View.VISIBLE);
        }
        // Floors are sorted by floorNO in ascending order, then reversed so the highest floor
        // appears at the top of the wheel; the floor the map was asked for is selected.
        Collections.sort(floors, new Comparator() {
            public int compare(Object left, Object right) {
                UUIDFloor floor0 = (UUIDFloor) left;
                UUIDFloor floor1 = (UUIDFloor) right;
                if (floor0.floorNO > floor1.floorNO) {
                    return 1;
                } else if (floor0.floorNO == floor1.floorNO) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
        Collections.reverse(floors);
        // The caller's list is sorted in place. If no floor has the requested number, the top
        // entry stays selected, and with duplicates the last match wins; for floorNO -1, 1, 2 the
        // order becomes 2, 1, -1, and a request for 1 selects index 1.
        int selected = 0;
        for (int i = 0; i < floors.size(); i++) {
            if (floors.get(i).floorNO == floorNo) {
                selected = i;
            }
        }
        mapView.sort(0);
        floorSwitcher.setFloors(floors, selected);
    }

    @Override
    public void didClickFeatureCancel() {
        if (bubbleLayout.getVisibility() == View.VISIBLE)//如果显示，则隐藏
            bubbleLayout.setVisibility(View.GONE);
        // The clear button is hidden only when neither route end is set, so a single pick can
        // still be cleared.
        if (routeReq.start == null && routeReq.end == null && clearButton.getVisibility() == View.VISIBLE)
            clearButton.setVisibility(View.GONE);
    }
}
