/*
 * Shows one walking route on the map with a swipeable popup of its steps, reading the route, start
 * and end from the RouteManager singleton. onCreate fills the header text, draws the first path
 * through a WalkRouteOverlay, then opens the step pager at the "stepIndex" intent extra. Selecting
 * a page moves the camera to that step and replaces the single step marker. Map clicks, flings,
 * POI clicks, long clicks and overlay marker clicks switch between the step popup with an 80 dp
 * bottom bar and the POI bubbles with a 150 dp bottom area. Three dialogs recompute the route from
 * the last known location, clear it, or make a tapped POI the new destination.
 */
package com.uu.uunavi.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.uu.uunavi.R;
import com.uu.uunavi.app.RouteManager;
import com.uu.uunavi.biz.listener.LocationCallback;
import com.uu.uunavi.biz.listener.AMapLocationManager;
import com.uu.uunavi.biz.model.ParkingLocation;
import com.uu.uunavi.biz.route.RouteCalculator;
import com.uu.uunavi.biz.route.walk.WalkRouteOverlay;
import com.uu.uunavi.databinding.FragmentDriveDetailPopupBinding;
import com.uu.uunavi.ui.adapter.bubble.BasePageAdapter;
import com.uu.uunavi.ui.adapter.bubble.BubbleDataSet;
import com.uu.uunavi.ui.adapter.bubble.LongClickAdapter;
import com.uu.uunavi.ui.adapter.bubble.POIClickAdapter;
import com.uu.uunavi.ui.adapter.bubble.PoiBubbleListener;
import com.uu.uunavi.ui.base.BaseMapActivity;
import com.uu.uunavi.ui.viewmodel.ImageVm;
import com.uu.uunavi.util.DateUtil;
import com.uu.uunavi.util.DistanceFormatter;
import com.uu.uunavi.util.display.ViewUtil;
import com.uu.uunavi.util.geo.GeoUtils;
import com.uu.uunavi.util.geo.LatLonConverter;
import com.uu.uunavi.util.route.RouteGuideUtil;
import com.uu.uunavi.util.route2.RouteHelper;

import java.util.List;

public class RouteWalkDetailMapActivity extends BaseMapActivity implements AMap.OnMarkerClickListener, LocationCallback {
    private TextView routeInfoTextView;
    private TextView routeTimeView;
    private TextView routeDistanceView;
    private RelativeLayout bottomLayout;
    private TextView calcTextView;
    /**
     * Stays null when drawWalkRoute returns early, so every user of this field checks it first.
     */
    private WalkRouteOverlay walkRouteDrawer;

    /**
     * The page shown in the step popup. It is read from the intent before initStepList passes it
     * as the starting page, and it is updated on every page selection.
     */
    private int selectedStepIndex;
    /**
     * True until the first onItemSelected call, so only that first selection zooms to 17; later
     * selections keep the current zoom.
     */
    private boolean isFirstStep = true;

    /**
     * After showStep, this and stepMarker refer to the same marker. This one is used to drop the
     * old marker before the next is added, so showStep leaves at most one step marker on the map.
     */
    private Marker lastStepMarker;
    private Marker stepMarker;

    private POIClickAdapter poiBubbleAdapter;
    private LongClickAdapter longClickBubbleAdapter;

    /**
     * Order matters: initViews must find the text views before initRouteInfo writes into them, and
     * selectedStepIndex must be read before initStepList uses it as the starting page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_walk_detail_list_map);

        initViews();

        setLocationCallback(this);

        initRouteInfo();
        drawWalkRoute();

        Intent intent = getIntent();
        selectedStepIndex = intent.getIntExtra("stepIndex", 0);

        initStepList();
        showPopupView();

        // 80 dp is the bottom height of the step-popup state, which onMapClick, onFling and
        // onMarkerClick restore; the POI bubble states use 150 dp.
        setBottomComponentHeight(ViewUtil.dipToPx(this, 80.0F));
        aMap.setOnMarkerClickListener(this);
        bindPoiAdapters();
    }

    /**
     * The adapters come from the base activity and may be null, so each is configured only when
     * present. The POI bubble starts hidden and the long-click bubble hides its action; both get
     * listeners whose route action opens PoiDetailDialog.
     */
    private void bindPoiAdapters() {
        poiBubbleAdapter = getPoiClickAdapter();
        if (poiBubbleAdapter != null) {
            poiBubbleAdapter.setVisible(false);
            poiBubbleAdapter.setListener(poiBubbleListener);
        }
        longClickBubbleAdapter = getLongClickAdapter();
        if (longClickBubbleAdapter != null) {
            longClickBubbleAdapter.setShowAction(false);
            longClickBubbleAdapter.setListener(longClickBubbleListener);
        }
    }

    /**
     * Only the first path of the result is drawn. No result, an empty path list, a null path, or a
     * missing start or end location each return before the overlay is built.
     */
    private void drawWalkRoute() {
        RouteManager manager = RouteManager.getInstance();
        WalkRouteResult routeResult = manager.getWalkResult();
        if (routeResult == null) {
            return;
        }
        List<WalkPath> paths = routeResult.getPaths();
        if (paths == null || paths.size() <= 0) {
            return;
        }
        WalkPath path = paths.get(0);
        if (path == null) {
            return;
        }
        NaviLatLng startLatLng = manager.getPrimaryPlan().getLocation();
        NaviLatLng endLatLng = manager.getSecondaryPlan().getLocation();
        if (startLatLng == null || endLatLng == null) {
            return;
        }

        // The overlay's start and end come from the primary and secondary plans rather than from
        // the path, converted from navigation coordinates to search-API points.
        walkRouteDrawer = new WalkRouteOverlay(this, aMap, path, new LatLonPoint(startLatLng.getLatitude(),
                startLatLng.getLongitude()), new LatLonPoint(endLatLng.getLatitude(), endLatLng.getLongitude()));

        walkRouteDrawer.draw();
    }


    private List<WalkStep> getWalkSteps() {
        // Reads the current result on each call instead of caching it, so a result cleared by a
        // dialog is seen here as null.
        WalkRouteResult result = RouteManager.getInstance().getWalkResult();
        if (result == null) {
            return null;
        }
        List<WalkPath> paths = result.getPaths();
        if (paths == null || paths.size() <= 0) {
            return null;
        }
        return paths.get(0).getSteps();
    }

    /**
     * Without steps no popup is built. The steps are wrapped once in a BubbleDataSet, and the
     * pager opens at selectedStepIndex.
     */
    private void initStepList() {
        final List<WalkStep> steps = getWalkSteps();
        if (steps == null) {
            return;
        }
        final BubbleDataSet<WalkStep> dataSet = new BubbleDataSet<>(steps);
        showPopup(new BasePageAdapter<WalkStep>(dataSet) {
            // A position past the end of the data set, or a null step, yields the bare inflated
            // layout instead of failing.
            @Override
            public View createItemView(int position, ViewGroup parent) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                FragmentDriveDetailPopupBinding binding = DataBindingUtil.inflate(inflater,
                        R.layout.fragment_drive_detail_popup, parent, false);
                if (position < dataSet.size()) {
                    WalkStep step = dataSet.get(position);
                    if (step == null) {
                        return binding.getRoot();
                    }
                    ImageVm imageVm = new ImageVm();
                    // A null or empty instruction is shown as an empty string.
                    String text = "";
                    if (!TextUtils.isEmpty(step.getInstruction())) {
                        text = step.getInstruction();
                    }
                    imageVm.text.set(text);
                    Drawable drawable = getResources().getDrawable(getStepIconRes(position));
                    imageVm.image.set(drawable);
                    binding.setViewModel(imageVm);
                }
                return binding.getRoot();
            }

            // The last step gets the destination icon. With 5 steps, position 4 gets
            // detail_calc_dest and positions 0 to 3 get detail_calc_walk.
            private int getStepIconRes(int position) {
                return (position == steps.size() - 1) ? R.drawable.detail_calc_dest : R.drawable.detail_calc_walk;
            }

            // Moves the map to the selected step before recording the new index, so showStep runs
            // even when the same page is reselected.
            @Override
            public void onItemSelected(int position) {
                super.onItemSelected(position);
                if (isFirstStep) {
                    showStep(position, true);
                    isFirstStep = false;
                } else {
                    showStep(position, false);
                }
                selectedStepIndex = position;
            }
        }, selectedStepIndex);
    }

    /**
     * A position outside the list returns silently and leaves the marker and camera unchanged.
     */
    private void showStep(int position, boolean showDetail) {
        List<WalkStep> steps = getWalkSteps();
        if (steps == null || steps.size() <= position) {
            return;
        }
        // The camera targets the first point of the step's polyline, that is, where the step
        // begins.
        LatLonPoint endPoint = steps.get(position).getPolyline().get(0);
        LatLng newPos = LatLonConverter.toLatLng(endPoint);
        if (newPos == null) {
            return;
        }
        // Zoom 17 on the first selection; after that, the current zoom is kept so the user's own
        // zoom level survives paging.
        if (showDetail) {
            animateToLatLng(newPos, 17.0F);
        } else {
            animateToLatLng(newPos, getZoom());
        }

        // The previous marker is removed before the new one is added, so paging does not pile up
        // markers.
        if (lastStepMarker != null) {
            removeLastStepMarker();
        }
        // The icon flags follow the position. With 6 steps, 0 gets the start flag, 5 gets the end
        // flag, and 1 to 4 get neither. With a single step, position 0 takes the first branch, so
        // it shows the start icon and not the end icon.
        if (position == 0) {
            stepMarker = aMap.addMarker(new MarkerOptions().position(newPos).icon(createMarkerIcon(true, false)));
        } else if (position == steps.size() - 1) {
            stepMarker = aMap.addMarker(new MarkerOptions().position(newPos).icon(createMarkerIcon(false, true)));
        } else {
            stepMarker = aMap.addMarker(new MarkerOptions().position(newPos).icon(createMarkerIcon(false, false)));
        }
        // Raised above the overlay's markers; onCameraChangeFinish raises it again after each
        // camera move.
        stepMarker.setToTop();
        lastStepMarker = stepMarker;
    }

    // 创建起点、终点、当前位置的marker
    protected BitmapDescriptor createMarkerIcon(boolean showStart, boolean showEnd) {
        // RouteGuideUtil composes the bitmap on guide_current_bg with the start and end flags, and
        // it is wrapped as a map icon descriptor.
        return BitmapDescriptorFactory.fromBitmap(RouteGuideUtil.createWalkIcon(this, R.drawable.guide_current_bg,
                showStart, showEnd));
    }

    /**
     * The reroute and clear listeners are field initializers, which run at construction, so they
     * are already set when onCreate reaches this method.
     */
    private void initViews() {
        routeInfoTextView = (TextView) findViewById(R.id.route_walk_view_route_info_text);
        routeTimeView = (TextView) findViewById(R.id.route_walk_view_route_info_time);
        routeDistanceView = (TextView) findViewById(R.id.route_walk_view_route_info_walkDistance);

        ImageButton backButton = (ImageButton) findViewById(R.id.route_walk_view_detail_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bottomLayout = (RelativeLayout) findViewById(R.id.route_walk_view_bottom);
        calcTextView = (TextView) findViewById(R.id.route_walk_view_calc_text);
        calcTextView.setOnClickListener(rerouteClickListener);
        TextView deleteTextView = (TextView) findViewById(R.id.route_walk_view_detail_delete);
        deleteTextView.setOnClickListener(clearRouteClickListener);
    }

    // 设置起点、终点名称
    private void initRouteInfo() {
        // The plans are used without a null check, so RouteManager must hold both before this
        // activity starts.
        RouteManager manager = RouteManager.getInstance();
        ParkingLocation pLocation = manager.getPrimaryPlan();
        ParkingLocation sLocation = manager.getSecondaryPlan();
        // If either name is empty, the whole line is blank. Only the start name is shortened.
        String startName = pLocation.getParkingName();
        String endName = sLocation.getParkingName();
        if (TextUtils.isEmpty(startName) || TextUtils.isEmpty(endName)) {
            routeInfoTextView.setText("");
        } else {
            routeInfoTextView.setText(RouteHelper.normalizeName(startName) + " > " + endName);
        }
        // Uses the first path, the same one drawWalkRoute draws. With no result, the time and
        // distance views keep their layout text.
        WalkRouteResult walkRouteResult = manager.getWalkResult();
        if (walkRouteResult != null) {
            List<WalkPath> paths = walkRouteResult.getPaths();
            if (paths != null && paths.size() > 0) {
                WalkPath path = paths.get(0);
                // 时间和距离
                String duration = DateUtil.formatDurationSeconds((int) path.getDuration());
                // The duration is cast to whole seconds before formatting and prefixed with 约
                // ("about"); the distance is likewise cast to an int before DistanceFormatter.
                routeTimeView.setText("约" + duration);
                routeDistanceView.setText(DistanceFormatter.format((int) path.getDistance()));
            }
        }
    }

    /**
     * The test is strictly greater than 13: at zoom 14 the overlay markers show, at exactly 13
     * they hide.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        super.onCameraChangeFinish(cameraPosition);
        if (getZoom() > 13.0F) {
            // 显示路线细节
            showRouteDetail();
        } else {
            hideRouteDetail();
        }
        // Re-raised so the step marker stays above overlay markers that may have just been made
        // visible.
        if (stepMarker != null) {
            stepMarker.setToTop();
        }
    }

    /**
     * Makes room for the POI bubble: the step popup and the bottom bar hide, and the bottom area
     * grows to 150 dp.
     */
    @Override
    public void onPOIClick(Poi poi) {
        super.onPOIClick(poi);
        hidePopupView();
        bottomLayout.setVisibility(View.GONE);
        setBottomComponentHeight(ViewUtil.dipToPx(this, 150.0F));
    }

    /**
     * Same switch to the bubble layout as onPOIClick, for the long-click bubble.
     */
    @Override
    public void onMapLongClick(LatLng latLng) {
        super.onMapLongClick(latLng);
        hidePopupView();
        bottomLayout.setVisibility(View.GONE);
        setBottomComponentHeight(ViewUtil.dipToPx(this, 150.0F));
    }

    /**
     * Returns to the plain map state: popup and both bubble fragments hidden, bar shown at 80 dp.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        super.onMapClick(latLng);
        hidePopupView();
        hideBubbleFragment("poiClickFragment");
        hideBubbleFragment("mapLongClickFragment");
        setBottomComponentHeight(ViewUtil.dipToPx(this, 80.0F));
        bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Same reset as onMapClick, so a fling also clears any bubble.
     */
    @Override
    public void onFling(float velocityX, float velocityY) {
        super.onFling(velocityX, velocityY);
        hidePopupView();
        hideBubbleFragment("poiClickFragment");
        hideBubbleFragment("mapLongClickFragment");
        setBottomComponentHeight(ViewUtil.dipToPx(this, 80.0F));
        bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A clicked overlay marker moves the popup to the page with the marker's index; for example,
     * the third marker in the overlay list selects page 2. A marker not in that list leaves the
     * page as it is, but the popup is still shown.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (walkRouteDrawer != null) {
            List<Marker> markers = walkRouteDrawer.getMarkers();
            for (int i = 0; i < markers.size(); i++) {
                if (markers.get(i).equals(marker)) {
                    setCurrentPopup(i);
                    break;
                }
            }
        }
        bottomLayout.setVisibility(View.GONE);
        hideBubbleFragment("poiClickFragment");
        hideBubbleFragment("mapLongClickFragment");
        hideMarker();
        setBottomComponentHeight(ViewUtil.dipToPx(this, 80.0F));
        showPopupView();
        // Returning true consumes the click, so the map skips its default marker handling.
        return true;
    }

    @Override
    public void onPositionUpdate(LatLng location) {

    }

    @Override
    public void onPositionSelected(LatLng location) {

    }

    /**
     * 定位回调方法
     */
    @Override
    public void onLocationUpdate(AMapLocation location) {
        // The mode changes only when the camera centre differs exactly from the fix: a GPS fix
        // sets 5, any other fix sets 4. A null camera position, target or location leaves the mode
        // unchanged.
        CameraPosition cameraPosition = aMap.getCameraPosition();
        if (cameraPosition != null && cameraPosition.target != null && location != null) {
            LatLng center = cameraPosition.target;
            if (center.latitude != location.getLatitude() || center.longitude != location.getLongitude()) {
                if (location.getLocationType() == AMapLocation.LOCATION_TYPE_GPS) {
                    setLocationMode(5);
                } else {
                    setLocationMode(4);
                }
            }
        }
    }

    /**
     * Modes 0 and 1 are left as they are; any other mode is set to 5 for a GPS fix or to 4
     * otherwise.
     */
    @Override
    public void onLocationSelected(AMapLocation location) {
        int mode = getLocationMode();
        if (mode != 1 && mode != 0 && location != null) {
            if (location.getLocationType() == AMapLocation.LOCATION_TYPE_GPS) {
                setLocationMode(5);
            } else {
                setLocationMode(4);
            }
        }
    }

    /**
     * 重算按钮的点击处理
     */
    private View.OnClickListener rerouteClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            new RerouteDialog(RouteWalkDetailMapActivity.this, R.style.Dialog).show();
        }
    };

    /**
     * 清除路线按钮的点击处理
     */
    private View.OnClickListener clearRouteClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            new ClearRouteDialog(RouteWalkDetailMapActivity.this, R.style.Dialog).show();
        }
    };

    /**
     * Near and navigation clicks return false. The route action opens the confirm dialog only when
     * the adapter holds a POI, and it returns false either way. Detail is always allowed.
     */
    private PoiBubbleListener.ClickCondition poiBubbleListener = new PoiBubbleListener.ClickCondition() {
        @Override
        public boolean onNearClick() {
            return false;
        }

        @Override
        public boolean onNaviClick() {
            return false;
        }

        @Override
        public boolean isRouteAllowed() {
            PoiItem poiItem = poiBubbleAdapter.getPoiItem();
            if (poiItem != null) {
                new PoiDetailDialog(RouteWalkDetailMapActivity.this, R.style.Dialog,
                        poiItem).show();
            }
            return false;
        }

        @Override
        public boolean isDetailAllowed() {
            return true;
        }

        public boolean onCloseClick() {
            // Marks the route as ready again. PoiBubbleListener.ClickCondition has no close
            // condition, so the bubble's close button does not reach this.
            RouteManager.getInstance().setRouteReady(true);
            return true;
        }
    };

    /**
     * Same behaviour as poiBubbleListener, except that the POI comes from the long-click adapter's
     * current item.
     */
    private PoiBubbleListener.ClickCondition longClickBubbleListener = new PoiBubbleListener.ClickCondition() {
        @Override
        public boolean onNearClick() {
            return false;
        }

        @Override
        public boolean onNaviClick() {
            return false;
        }

        @Override
        public boolean isRouteAllowed() {
            PoiItem poiItem = longClickBubbleAdapter.getCurrentPoi();
            if (poiItem != null) {
                new PoiDetailDialog(RouteWalkDetailMapActivity.this, R.style.Dialog,
                        poiItem).show();
            }
            return false;
        }

        @Override
        public boolean isDetailAllowed() {
            return true;
        }

        // Same as poiBubbleListener: marks the route ready again and returns true.
        public boolean onCloseClick() {
            RouteManager.getInstance().setRouteReady(true);
            return true;
        }
    };

    /**
     * 确认将点击的poi设为终点的对话框
     */
    class PoiDetailDialog extends Dialog {
        /**
         * Kept for ViewUtil.limitTextHeight. Tapping outside the dialog cancels it.
         */
        private Context context;
        private PoiItem poiItem;

        public PoiDetailDialog(Context context, int theme, PoiItem poiItem) {
            super(context, theme);
            this.context = context;
            this.setCanceledOnTouchOutside(true);
            this.poiItem = poiItem;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.common_dialog_textview);
            TextView title = (TextView) this.findViewById(R.id.title);
            title.setText("提示");
            TextView contentTip = (TextView) this.findViewById(R.id.contentTip);
            contentTip.setText("该操作将会停止当前引导，确定继续？");

            ViewUtil.limitTextHeight(context, contentTip);
            Button sureBtn = (Button) this.findViewById(R.id.sureBtn);
            Button cancelBtn = (Button) this.findViewById(R.id.cancelBtn);
            sureBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Confirming finishes the activity even when there is no last location; in
                    // that case the destination is left unchanged.
                    dismiss();

                    finish();
                    addExemptActivities(new Class[]{RouteWalkDetailListActivity.class});
                    AMapLocation lastLocation = AMapLocationManager.getInstance().getLastLocation();
                    if (lastLocation != null) {
                        RouteManager manager = RouteManager.getInstance();
                        ParkingLocation sLocation = manager.getSecondaryPlan();
                        LatLonPoint pos = poiItem.getLatLonPoint();
                        // The POI's position, title and snippet replace the secondary plan, so the
                        // POI becomes the destination. The old walk result is then cleared so it
                        // is not reused for the new target.
                        sLocation.setLocation(new NaviLatLng(pos.getLatitude(), pos.getLongitude()));
                        sLocation.setParkingName(poiItem.getTitle());
                        sLocation.setAddress(poiItem.getSnippet());
                        manager.setVoiceEnabled(true);
                        RouteManager.getInstance().clearWalkResult();
                    }
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * 清除路线的dialog
     */
    class ClearRouteDialog extends Dialog {
        /**
         * Confirming clears the walk result before clearAppState runs; cancelling only dismisses.
         */
        protected Context context;

        public ClearRouteDialog(Context context, int theme) {
            super(context, theme);
            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.common_dialog_textview);

            TextView contentTip = (TextView) this.findViewById(R.id.contentTip);
            contentTip.setText(context.getResources().getString(R.string.clearbuswalkroute));
            ViewUtil.limitTextHeight(context, contentTip);
            Button sureBtn = (Button) this.findViewById(R.id.sureBtn);
            Button cancelBtn = (Button) this.findViewById(R.id.cancelBtn);
            sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    RouteManager.getInstance().clearWalkResult();
                    clearAppState();
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * 重新规划路线的dialog
     */
    class RerouteDialog extends Dialog {
        /**
         * Confirming recomputes from the last known location to the current destination. Without a
         * last location nothing is recalculated, although the dialog is still dismissed.
         */
        protected Context context;

        public RerouteDialog(Context context, int theme) {
            super(context, theme);
            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.common_dialog_textview);

            TextView contentTip = (TextView) this.findViewById(R.id.contentTip);
            contentTip.setText(context.getResources().getString(R.string.sureReroute));
            ViewUtil.limitTextHeight(context, contentTip);
            Button sureBtn = (Button) this.findViewById(R.id.sureBtn);
            Button cancelBtn = (Button) this.findViewById(R.id.cancelBtn);
            sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    RouteCalculator calculator = new RouteCalculator(RouteWalkDetailMapActivity.this);
                    AMapLocation lastLocation = AMapLocationManager.getInstance().getLastLocation();
                    if (lastLocation != null) {
                        RouteManager routeManager = RouteManager.getInstance();
                        ParkingLocation sLocation = routeManager.getSecondaryPlan();
                        ParkingLocation pLocation = routeManager.getPrimaryPlan();
                        pLocation.setLocation(new NaviLatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
                        // For example, the start name becomes "当前位置(" followed by the fix's
                        // address and ")".
                        pLocation.setParkingName("当前位置(" + lastLocation.getAddress() + ")");
                        // The reroute flag and the cleared result are set before searchWalkRoute
                        // starts, so the new calculation does not find the old walk result.
                        routeManager.setRerouteNeeded(true);
                        RouteManager.getInstance().clearWalkResult();
                        calculator.searchWalkRoute(GeoUtils.toLatLonPoint(pLocation.getLocation()), GeoUtils.toLatLonPoint(sLocation.getLocation()));
                    }
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    // 隐藏路线细节
    private void hideRouteDetail() {
        // Hides only the overlay's markers, not the step marker; does nothing when no route was
        // drawn.
        if (walkRouteDrawer != null) {
            walkRouteDrawer.setMarkersVisible(false);
        }
    }

    // 显示路线细节
    private void showRouteDetail() {
        // Counterpart of hideRouteDetail, shown when the zoom is above 13.
        if (walkRouteDrawer != null) {
            walkRouteDrawer.setMarkersVisible(true);
        }
    }

    // 重置路线，推出地图时重置
    private void resetRoute() {
        // Recycles the overlay's icons and then redraws it; does nothing when no route was drawn.
        if (walkRouteDrawer != null) {
            walkRouteDrawer.recycleIcons();
            walkRouteDrawer.draw();
        }
    }

    /**
     * Has no null check of its own, so callers must test lastStepMarker first, as showStep does.
     */
    private void removeLastStepMarker() {
        lastStepMarker.destroy();
        lastStepMarker.remove();
    }

    /**
     * Null only when no step has been shown yet.
     */
    private void destroyLastStepMarker() {
        if (lastStepMarker != null) {
            lastStepMarker.destroy();
        }
    }

    /**
     * After showStep this usually refers to the same marker as lastStepMarker.
     */
    private void destroyStepMarker() {
        if (stepMarker != null) {
            stepMarker.destroy();
        }
    }

    /**
     * Calls super first, then resets the overlay and destroys any step markers.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        resetRoute();
        destroyLastStepMarker();
        destroyStepMarker();
    }
}
