/*
 * Lets the user pick a point on a map for route planning and sends the pick back to the screen
 * named by "parentSourceType". When the route VO's zoom level is 10, saved mark points are shown
 * in a popup; selecting one recenters the map and stores its index in the VO's source type, which
 * the confirm button then reads. Both the confirm button and onPositionSelected turn the chosen
 * point into a PoiInfo and pass it to returnResult. With parent 13, returnResult writes the point
 * into the VO or the pass-point cache by search mode and opens RouteEntranceActivity; with parent
 * 12, it opens RouteCommonUsePlaceActivity.
 */
package com.uu.uunavi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.guide.bean.RouteCalcPassPoint;
import com.uu.search.poi.bean.ChildPoiInfo;
import com.uu.search.poi.bean.PoiInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.UserMarkPointInfoBo;
import com.uu.uunavi.biz.route.DestinationBO;
import com.uu.uunavi.biz.route.RoutePassPointCache;
import com.uu.uunavi.biz.route.commonplace.NaviCommonPlaceManager;
import com.uu.uunavi.ui.adapter.popup.NormalContentAdapter;
import com.uu.uunavi.ui.base.ISelectPositionPopupActivity;
import com.uu.uunavi.ui.base.MapActivity;
import com.uu.uunavi.ui.helper.MapHelper;
import com.uu.uunavi.ui.helper.RouteSelectOnMapHelper;
import com.uu.uunavi.ui.vo.route.RouteSelectOnMapVO;
import com.uu.uunavi.ui.widget.popup.PopupAdapter;
import com.uu.uunavi.ui.widget.popup.PopupContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 路线规划地图选点界面
 *
 */
public class RouteSelectOnMapActivity extends MapActivity implements ISelectPositionPopupActivity {
    /**
     * Assigned only in createMapHelper; its route VO is the shared state read by the popup, the
     * confirm listener and returnResult.
     */
    RouteSelectOnMapHelper selectHelper;
    /**
     * Uses the VO's source type as the mark index; onItemSelected keeps it equal to the current
     * popup page, so confirm returns the mark on screen. Remark becomes the name and markName the
     * address.
     */
    View.OnClickListener confirmListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            ArrayList<UserMarkPointInfoBo> list =
                    selectHelper.getRouteVO().getUserMarks();
            int index = selectHelper.getRouteVO().getSourceType();
            UserMarkPointInfoBo pos = list.get(index);
            if (list != null && pos != null) {
                PoiInfo info = new PoiInfo();
                info.setName(pos.getRemark());
                info.setAddress(pos.markName);
                info.setLongitude(pos.location.longitude);
                info.setLatitude(pos.location.latitude);
                returnResult(info);
            }
        }
    };

    private TextView tipText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_select_on_map);
        
        // selectHelper is set only by createMapHelper, so that must already have run or this call
        // throws NullPointerException.
        selectHelper.loadIntentData();
        selectHelper.buildCalcOverlay();
        selectHelper.addCalcOverlayToMap();

        int zoom = selectHelper.getRouteVO().getZoomLevel();
        final TextView title = (TextView) findViewById(R.id.common_title_name);
        // A zoom level of 10 picks the map title and, further down, the mark-point popup; any
        // other value keeps the route-select title and the bottom tip.
        if (zoom == 10) {
            title.setText(R.string.map);
        } else {
            title.setText(R.string.route_select_view_title);
        }
        
        View back = findViewById(R.id.common_title_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RouteSelectOnMapActivity.this.finish();
            }
        });
        
        ImageButton btn = (ImageButton) findViewById(R.id.common_title_right_btn);
        btn.setVisibility(ImageButton.VISIBLE);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                clearAppState();
            }
        });
        
        tipText = (TextView) findViewById(R.id.bottom_tip_text);
        setBottomSpaceVisible(true);
        // The tip starts visible with 65 dp reserved; hideBottomTip undoes both when the popup is
        // shown.
        setBottomSpaceHeightDp(65);
        selectHelper.centerOnStartPoint();
        
        boolean showPopupFlag = selectHelper.getRouteVO().getZoomLevel() == 10;
        if (showPopupFlag) {
            selectHelper.loadMarkPoints();
            final RouteSelectOnMapVO vo = selectHelper.getRouteVO();
            // The popup opens at vo.getSourceType(), so that value is both the first page shown
            // and the index confirm reads until another page is selected.
            showPopupItem(new PopupAdapter(new PopupContent<UserMarkPointInfoBo>(vo.getUserMarks())) {
                @Override
                public final View getView(int index) {
                    // Each page is inflated afresh with no parent; its name shows the remark, its
                    // description shows markName, and every confirm view shares confirmListener.
                    UserMarkPointInfoBo pos = vo.getUserMarks().get(index);
                    LayoutInflater inflater = LayoutInflater.from(
                            RouteSelectOnMapActivity.this);
                    View view = inflater.inflate(
                            R.layout.layout_select_position_popup, null);
                    TextView name = (TextView) view.findViewById(R.id.popup_select_position_name);
                    TextView describe = (TextView) view.findViewById(
                            R.id.popup_select_position_describe);
                    name.setText(pos.getRemark());
                    describe.setText(pos.markName);
                    TextView confirm = (TextView)  view.findViewById(
                            R.id.popup_select_position_confirm);
                    confirm.setOnClickListener(confirmListener);
                    return view;
                }
                
                @Override
                public final void onItemSelected(int index) {
                    // Recenters first, then records the index for confirmListener, then shows the
                    // mark's icon with the arguments 6 and false.
                    super.onItemSelected(index);
                    RouteSelectOnMapActivity.this.centerOnPoint(index);
                    vo.setSourceType(index);
                    UserMarkPointInfoBo pos;
                    pos = vo.getUserMarks().get(index);
                    selectHelper.showPointIcon(pos.location,
                            6, false);
                }
            }, vo.getSourceType());
            hideBottomTip();
            showPopupContainer();
        }
        
        // 隐藏速度和方向标牌
        setSpeedBoardVisible(false);
    }
    
    /**
     * The index must be within the VO's user mark list, or get throws IndexOutOfBoundsException.
     */
    public final void centerOnPoint(final int index) {
        UserMarkPointInfoBo selectPoint = this.selectHelper.getRouteVO().getUserMarks().get(index);
        GeoPoint pos = selectPoint.location.copy();
        this.getMapView().getStatusController().setCenter(pos, true);
    }
    
    /**
     * Mirror of showBottomTip: hides the tip and shrinks the reserved bottom space to 0 dp, where
     * showBottomTip restores 65 dp.
     */
    public final void hideBottomTip() {
        tipText.setVisibility(TextView.GONE);
        setBottomSpaceVisible(false);
        setBottomSpaceHeightDp(0);
    }
    
    public final void showBottomTip() {
        setBottomSpaceVisible(true);
        setBottomSpaceHeightDp(65);
        tipText.setVisibility(TextView.VISIBLE);
    }
    
    @Override
    protected final MapHelper createMapHelper() {
        // Lazy, so every call returns the same helper and the base class and this activity work on
        // one object.
        if (selectHelper == null) {
            selectHelper = new RouteSelectOnMapHelper(this);
        }
        return selectHelper;
    }

    @Override
    protected final void registerMapLayers() {
    }

    /**
     * Mark points are converted just as in confirmListener; any other object is cast to PoiInfo,
     * so a different type would throw ClassCastException.
     */
    @Override
    public final void onPositionSelected(NormalContentAdapter adapter,
            Object pos) {
        PoiInfo info = null;
        if (pos instanceof UserMarkPointInfoBo) {
            UserMarkPointInfoBo bo = (UserMarkPointInfoBo) pos;
            info = new PoiInfo();
            info.setName(bo.getRemark());
            info.setAddress(bo.markName);
            info.setLongitude(bo.location.longitude);
            info.setLatitude(bo.location.latitude);
        } else {
            info = (PoiInfo) pos;
        }
        returnResult(info);
    }
    
    private void returnResult(PoiInfo info) {
        RouteSelectOnMapVO vo = selectHelper.getRouteVO();
        Intent intent = getIntent();
        // When the extra is missing the default 13 takes the entrance branch; values other than 13
        // and 12 start no activity.
        int src = intent.getIntExtra("parentSourceType",
                13);
        if (src == 13) {
            Intent toEntrance = new Intent(this, RouteEntranceActivity.class);
            int pointType = vo.getSearchMode();
            // Search mode 0 writes the display name, latitude and longitude into poiName,
            // pageNumber and pageSize; mode 1 writes them into category, radius and maxResults and
            // adds parking destinations; modes 10 to 12 go to the pass-point cache instead.
            if (pointType == 0) {
                vo.setPoiName(RouteSelectOnMapHelper.toDisplayName(
                        info.getCategory(), info.getName()));
                vo.setPageNumber(info.getLatitude());
                vo.setPageSize(info.getLongitude());
            } else if (pointType == 1) {
                vo.setCategory(RouteSelectOnMapHelper.toDisplayName(
                        info.getCategory(), info.getName()));
                vo.setRadius(info.getLatitude());
                vo.setMaxResults(info.getLongitude());
                putParkDestinations(info, toEntrance);
            } else if (pointType == 10
                    || pointType == 11
                    || pointType == 12) {
                RoutePassPointCache cache = RoutePassPointCache.getInstance();
                Map<Integer, RouteCalcPassPoint> map = cache.getPassPoints();
                // The cache holds at most one point per mode: an existing entry is updated in
                // place, otherwise a new one is added. Picking twice with mode 11 leaves one entry
                // under key 11 holding the second point.
                RouteCalcPassPoint calcPoint = map.get(pointType);
                if (calcPoint == null) {
                    calcPoint = new RouteCalcPassPoint();
                    calcPoint.setName(RouteSelectOnMapHelper.toDisplayName(
                            info.getCategory(), info.getName()));
                    calcPoint.setPoint(new GeoPoint(
                            info.getLatitude(), info.getLongitude()));
                    map.put(pointType, calcPoint);
                } else {
                    calcPoint.setName(RouteSelectOnMapHelper.toDisplayName(
                            info.getCategory(), info.getName()));
                    calcPoint.setPoint(new GeoPoint(
                            info.getLatitude(), info.getLongitude()));
                }
            }
            // All start and end fields are sent whatever the mode, so the end not chosen now keeps
            // the values the VO already holds.
            toEntrance.putExtra("fromBubble", true);
            toEntrance.putExtra("pointType", vo.getSearchMode());
            toEntrance.putExtra("startName", vo.getPoiName());
            toEntrance.putExtra("startLat", vo.getPageNumber());
            toEntrance.putExtra("startLon", vo.getPageSize());
            toEntrance.putExtra("endName", vo.getCategory());
            toEntrance.putExtra("endLat", vo.getRadius());
            toEntrance.putExtra("endLon", vo.getMaxResults());
            // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing
            // RouteEntranceActivity, this one included, instead of stacking a new screen on top.
            toEntrance.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(toEntrance);
        } else if (src == 12) {
            int action = intent.getIntExtra("parentAction",
                    1);
            Intent toUser = new Intent(this, RouteCommonUsePlaceActivity.class);
            toUser.putExtra("fromBubble", true);
            toUser.putExtra("name", RouteSelectOnMapHelper.toDisplayName(
                    info.getCategory(), info.getName()));
            toUser.putExtra("address", info.getAddress());
            toUser.putExtra("lat", info.getLatitude());
            toUser.putExtra("lon", info.getLongitude());
            toUser.putExtra("parentAction", action);
            // Passes the caller's data index and place type through, with -1 and
            // NaviCommonPlaceManager.typeCommon when they are absent.
            toUser.putExtra("parentDataIndex", intent.getIntExtra(
                    "parentDataIndex", -1));
            toUser.putExtra("placeType", intent.getIntExtra(
                    "placeType", NaviCommonPlaceManager.typeCommon));
            toUser.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(toUser);
        }
    }
    
    /**
     * Adds "park_dest" only when the park flag is set and the parking list is non-empty, with one
     * DestinationBO per parking in list order; three parkings give a list of three. In every other
     * case the intent gets no such extra.
     */
    private static void putParkDestinations(PoiInfo info, Intent intent) {
        if (info.isParkFlag()) {
            List<ChildPoiInfo> parkings = info.getParkings();
            if (parkings != null && parkings.size() > 0) {
                ArrayList<DestinationBO> destinations = 
                        new ArrayList<DestinationBO>(parkings.size());
                for (int i = 0; i < parkings.size(); i++) {
                    ChildPoiInfo poi = parkings.get(i);
                    destinations.add(new DestinationBO(poi.getName(),
                            poi.getGeoPoint()));
                }
                intent.putExtra("park_dest", destinations);
            }
        }
    }
}
