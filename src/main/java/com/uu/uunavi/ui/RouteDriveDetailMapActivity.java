/*
 * Shows the currently chosen driving route on the map, with a marker at each guide point and a
 * paged popup that describes one guide per page. The route path and the guide list are both looked
 * up in RouteManager under the same driveCalc preference key, so the popup, the markers and the
 * drawn overlay all describe the same route. Selecting a page (showGuidePopup → onItemSelected →
 * showGuideAt) moves the camera to that guide and swaps in a single highlighted marker, while
 * clicking an ordinary marker selects the popup page with that marker's index. Camera changes show
 * or hide the ordinary markers by zoom level, and onDestroy releases the markers and the overlay.
 */
package com.uu.uunavi.ui;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.model.AMapNaviGuide;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.RouteOverlayOptions;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.api.services.core.LatLonPoint;
import com.uu.uunavi.R;
import com.uu.uunavi.app.RouteManager;
import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.biz.listener.LocationCallback;
import com.uu.uunavi.databinding.FragmentDriveDetailPopupBinding;
import com.uu.uunavi.ui.adapter.bubble.BasePageAdapter;
import com.uu.uunavi.ui.adapter.bubble.BubbleDataSet;
import com.uu.uunavi.ui.base.BaseMapActivity;
import com.uu.uunavi.ui.viewmodel.ImageVm;
import com.uu.uunavi.util.DistanceFormatter;
import com.uu.uunavi.util.display.ViewUtil;
import com.uu.uunavi.util.route.RouteGuideUtil;

import java.util.ArrayList;
import java.util.List;

public class RouteDriveDetailMapActivity extends BaseMapActivity implements AMap.OnMarkerClickListener, LocationCallback {
    /**
     * Index of the selected popup page. It starts from the intent extra "index", is passed to
     * showPopup as the initial page, and is updated on every page selection.
     */
    private int currentIndex;
    /**
     * Created only when drawRoute finds a path for the preference key, so it can stay null;
     * destroyRoute checks for that.
     */
    private RouteOverLay routeOverLay;
    //起终点、途经点图标及路线纹理的bitmap源
    private Bitmap startIconBitmap;
    private Bitmap endIconBitmap;
    private Bitmap passPointIconBitmap;
    private Bitmap avoidCongestionBitmap;
    private Bitmap shortestDistanceBitmap;
    private Bitmap fastestTimeBitmap;
    private Bitmap noHighspeedBitmap;

    /**
     * Highlighted marker for the selected guide, created in showGuideAt with the current-guide
     * background and raised above the others after each camera change.
     */
    private Marker guideMarker;
    /**
     * After each showGuideAt this holds the same marker as guideMarker; it is removed before the
     * next highlight is added, so only one highlight exists at a time.
     */
    private Marker currentGuideMarker;
    /**
     * One ordinary marker per guide that has a coordinate, in guide order; a marker's index here
     * is the popup position used by onMarkerClick.
     */
    private List<Marker> guideMarkers;
    /**
     * True until the first page selection, which zooms to a fixed level of 15; later selections
     * keep the current zoom.
     */
    private boolean firstGuide = true;
    /**
     * onCreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initTitleBar, which looks up the title views in it.
        setContentView(R.layout.activity_route_drive_detail_map);
        //初始化标题栏
        initTitleBar();
        disableMapInteraction();

        setLocationCallback(this);

        loadPointIcons();
        drawRoute();
        addGuideMarkers();
        //接受上一个Activity传递的参数
        currentIndex = getIntent().getIntExtra("index", 0); // 设置popup默认选中的item为第一站
        showGuidePopup();
        showPopupView();
        // Reserves 80 dp, converted to pixels, at the bottom for the popup.
        setBottomComponentHeight(ViewUtil.dipToPx(this, 80.0F));
        // Marker clicks go to onMarkerClick, which maps them back to popup pages.
        aMap.setOnMarkerClickListener(this);

    }

    private void disableMapInteraction() {
        // 屏蔽地图点击、手势、兴趣点点击及长按事件
        aMap.setOnMapClickListener(null);
        getMap().setAMapGestureListener(null);
        aMap.setOnPOIClickListener(null);
        aMap.setOnMapLongClickListener(null);
    }

    /**
     * 加载起终点、途经点图标及路线纹理的bitmap源
     */
    private void loadPointIcons() {
        //起点图标
        Drawable start_pointDrawable = getResources().getDrawable(R.drawable.start_icon);
        //终点图标
        Drawable end_pointDrawable = getResources().getDrawable(R.drawable.end_icon);
        //途经点图标
        Drawable pass_pointDrawable = getResources().getDrawable(R.drawable.pass_point_icon);
        // These casts assume each drawable is a BitmapDrawable; any other drawable type throws
        // ClassCastException here.
        startIconBitmap = ((BitmapDrawable) start_pointDrawable).getBitmap();
        endIconBitmap = ((BitmapDrawable) end_pointDrawable).getBitmap();
        passPointIconBitmap = ((BitmapDrawable) pass_pointDrawable).getBitmap();

        //路线纹理：躲避拥堵、距离最短、速度最快、不走高速
        Drawable old_route = getResources().getDrawable(R.drawable.avoid_congestion_normal_route_texture);
        Drawable new_route1 = getResources().getDrawable(R.drawable.shortest_distance_normal_route_texture);
        Drawable new_route2 = getResources().getDrawable(R.drawable.fastest_time_normal_routetexture);

        Drawable new_route3 = getResources().getDrawable(R.drawable.no_highspeed_ways_normal_route_texture);

        // The four textures are kept so that drawRoute can pick one by the route preference key.
        avoidCongestionBitmap = ((BitmapDrawable) old_route).getBitmap();
        shortestDistanceBitmap = ((BitmapDrawable) new_route1).getBitmap();
        fastestTimeBitmap = ((BitmapDrawable)new_route2).getBitmap();
        noHighspeedBitmap = ((BitmapDrawable)new_route3).getBitmap();

    }


    private void showGuidePopup(){
        // If the preference key has no guide list, no popup is shown at all.
        final List<AMapNaviGuide> list = RouteManager.getInstance().getGuideMap().get(UserConfigManager.getInstance().getUserPreferences().getDriveCalc());
        if (list != null) {
            final BubbleDataSet<AMapNaviGuide> guides = new BubbleDataSet<>(list);
            showPopup(new BasePageAdapter<AMapNaviGuide>(guides) {
                @Override
                public View createItemView(int position, ViewGroup popupContainer) {

                    // Inflated without attaching, because the returned root view is handed to the
                    // popup container by the adapter.
                    FragmentDriveDetailPopupBinding binding = DataBindingUtil.inflate(LayoutInflater.from(popupContainer.getContext()), R.layout.fragment_drive_detail_popup, popupContainer, false);
                    // A position past the end of the data returns the inflated layout with no view
                    // model bound.
                    if (position < guides.size()) {
                        AMapNaviGuide guide = guides.get(position);
                        if (guide != null) {
                            ImageVm vm = new ImageVm();
                            // Without a name the text is "行进" + formatted length + turn text; with
                            // a name "X" it becomes "在X行进" + formatted length + turn text.
                            String text = TextUtils.isEmpty(guide.getName()) ? ("行进" + DistanceFormatter.format(guide.getLength()) + RouteGuideUtil.getTurnActionText(guide.getIconType()))
                                    : "在" + guide.getName() + "行进" + DistanceFormatter.format(guide.getLength()) + RouteGuideUtil.getTurnActionText(guide.getIconType());
                            vm.text.set(text);
                            // 转向图片
                            Drawable turnIcon = getResources().getDrawable(RouteGuideUtil.getGreenTurnIconRes(guide.getIconType()));
                            vm.image.set(turnIcon);
                            binding.setViewModel(vm);
                        }
                    }
                    return binding.getRoot();
                }

                @Override
                public void onItemSelected(int position) {
                    super.onItemSelected(position);

                    if (firstGuide) {

                        // 首次定位使用固定缩放级别
                        showGuideAt(position,true);
                        firstGuide = false;
                    }else {
                        showGuideAt(position,false);
                    }
                    currentIndex = position;
                }
            }, currentIndex);
        }
    }

    /**
     * 移动地图到指定路口并显示当前路口标识
     */
    private void showGuideAt(int currentIndex,boolean isFirst){
        // 移动地图到路口
        List<AMapNaviGuide> guides = RouteManager.getInstance().getGuideMap().get(UserConfigManager.getInstance().getUserPreferences().getDriveCalc());
        if (guides != null && guides.size() > currentIndex) {
            AMapNaviGuide guide = guides.get(currentIndex);
            NaviLatLng location = guide.getCoord();
            if (location != null) {

                if (isFirst){
                    animateToLatLng(new LatLng(location.getLatitude(), location.getLongitude()), 15.0F);
                }else {
                   animateToLatLng(new LatLng(location.getLatitude(), location.getLongitude()), getZoom());
                }
                //重新添加拐弯提示棒
                if (currentGuideMarker != null) {
                    removeGuideMarker();
                }
                guideMarker = aMap.addMarker(new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude()))
                        .icon(createGuideIcon(guide.getIconType(), true)));
                // Raised above the ordinary guide marker that sits at the same coordinate.
                guideMarker.setToTop();
                currentGuideMarker = guideMarker;

            }
        }
    }

    /**
     * 移除当前路口标识
     */
    private void removeGuideMarker(){
        //清除拐弯提示棒
        currentGuideMarker.destroy();
        currentGuideMarker.remove();
    }
    /**
     * 在地图上绘制路线
     */
    private void drawRoute(){
        // Same preference key used for the guide list, so the drawn path matches the popup and
        // markers.
        int routeIndex = UserConfigManager.getInstance().getUserPreferences().getDriveCalc();
        AMapNaviPath path = RouteManager.getInstance().getPathMap().get(routeIndex);
        if (path != null) {
            routeOverLay = new RouteOverLay(aMap, path, RouteDriveDetailMapActivity.this);
            routeOverLay.setStartPointBitmap(startIconBitmap);
            routeOverLay.setEndPointBitmap(endIconBitmap);
            routeOverLay.setWayPointBitmap(passPointIconBitmap);

            RouteOverlayOptions options = new RouteOverlayOptions();

            //根据优选原则设置绘制图
            options.setNormalRoute(avoidCongestionBitmap);
            if(routeIndex==4){
                options.setNormalRoute(avoidCongestionBitmap);
            }else if(routeIndex==2){
                options.setNormalRoute(shortestDistanceBitmap);
            }else if(routeIndex==0){
                options.setNormalRoute(fastestTimeBitmap);
            }else if(routeIndex==6){
                options.setNormalRoute(noHighspeedBitmap);
            }
            routeOverLay.setRouteOverlayOptions(options);
            routeOverLay.setTrafficLine(false);
            // The start, end and way point bitmaps must already be loaded, so loadPointIcons
            // runs before this in onCreate.
            routeOverLay.addToMap();

        }
    }

    /**
     * 为路线中所有路口添加转向标识
     */
    private void addGuideMarkers() {
        // Created even when there are no guides, so onMarkerClick and destroyGuideMarkers always
        // find a list after onCreate.
        guideMarkers = new ArrayList<Marker>();
        List<AMapNaviGuide> guides = RouteManager.getInstance().getGuideMap().get(UserConfigManager.getInstance().getUserPreferences().getDriveCalc());
        if (guides != null && guides.size() > 0) {
            for (int i = 0; i < guides.size(); i++) {
                AMapNaviGuide guide = guides.get(i);
                if (guide != null) {
                    NaviLatLng position = guide.getCoord();
                    // A guide with a null coord gives a null location and is skipped by the check
                    // below.
                    LatLonPoint location = position == null ? null : new LatLonPoint(position.getLatitude(), position.getLongitude());
                    if (location != null) {
                        // Ordinary markers use the plain background (isCurrent false).
                        guideMarkers.add(aMap.addMarker(new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude()))
                                .icon(createGuideIcon(guide.getIconType(), false))));
                    }
                }
            }
        }
    }

    /**
     * 绘制方向标识的底图和转向提示
     *
     * @param turnIconType 转向提示ID
     * @param isCurrent    true为当前路口的标识；false为普通路口的标识
     */
    private BitmapDescriptor createGuideIcon(int turnIconType, boolean isCurrent) {
        // The current guide gets guide_current_bg; every other guide gets guide_bg.
        int bg = isCurrent ? R.drawable.guide_current_bg : R.drawable.guide_bg;
        Bitmap guideBitmap = composeIconBitmap(this, turnIconType, bg);
        BitmapDrawable draw = new BitmapDrawable(guideBitmap);
        return BitmapDescriptorFactory.fromBitmap(draw.getBitmap());
    }


    /**
     * @param context      Context
     * @param turnIconType 转向图标ID
     * @param guide        底图
     */
    public static Bitmap composeIconBitmap(Context context, int turnIconType, int guide) {
        // Decodes the background, copies it into a mutable bitmap and draws the turn icon onto
        // that copy. Returns null if the background, the copy or the turn icon cannot be produced.
        // The returned bitmap belongs to the caller, and both decoded source bitmaps are recycled.
        Bitmap floorBitmap = BitmapFactory.decodeResource(context.getResources(), guide);
        if (floorBitmap == null) {
            return null;
        }
        // Some bitmaps report no config; ARGB_8888 is used for the copy in that case.
        Bitmap.Config config = floorBitmap.getConfig();
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }
        // The copy is requested as mutable because a Canvas can only draw into a mutable bitmap.
        Bitmap copyBitmap = floorBitmap.copy(config, true);
        if (!floorBitmap.isRecycled()) {
            floorBitmap.recycle();
        }
        if (copyBitmap == null) {
            return null;
        }
        int turnId = RouteGuideUtil.getTurnIconRes(turnIconType);
        Bitmap turnBitmap = BitmapFactory.decodeResource(context.getResources(), turnId);
        if (turnBitmap == null) {
            return null;
        }
        Canvas cv = new Canvas(copyBitmap);
        // The icon is centred horizontally and placed a quarter of the spare height from the top;
        // for example, a 60×80 background with a 40×40 icon draws at x=10, y=10.
        cv.drawBitmap(turnBitmap, (copyBitmap.getWidth() - turnBitmap.getWidth()) / 2, (copyBitmap.getHeight() - turnBitmap.getHeight()) / 4, new Paint());
        cv.save(Canvas.ALL_SAVE_FLAG);
        cv.restore();
        // The turn icon's pixels are now in copyBitmap, so its own bitmap can be released.
        if (!turnBitmap.isRecycled()) {
            turnBitmap.recycle();
        }
        return copyBitmap;
    }

    private void initTitleBar() {
        ImageButton back = (ImageButton) findViewById(R.id.common_title_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final TextView title_name = (TextView) findViewById(R.id.common_title_name);
        title_name.setText(R.string.map);
    }

    @Override
    public void onLocationUpdate(AMapLocation l) {
        CameraPosition camera = aMap.getCameraPosition();
        if(camera != null && camera.target != null && l != null) {
            LatLng latLng = camera.target;
            if (latLng.latitude != l.getLatitude() || latLng.longitude != l.getLongitude()) {
                if (l.getLocationType() == 1) {
                    setLocationMode(5);
                } else {
                    setLocationMode(4);
                }
            }
        }
    }

    @Override
    public void onLocationSelected(AMapLocation l) {
        int mode = this.getLocationMode();
        if(mode != 1 && mode != 0 && l != null) {
            if (l.getLocationType() == 1) {
                this.setLocationMode(5);
            } else {
                this.setLocationMode(4);
            }
        }

    }
    /**
     * Required by LocationCallback; position events are ignored here.
     */
    @Override
    public void onPositionUpdate(LatLng latLng) {
    }

    @Override
    public void onPositionSelected(LatLng latLng) {
    }


    @Override
    public void onCameraChangeFinish(CameraPosition camera) {
        super.onCameraChangeFinish(camera);
        if(getZoom() > 13.0F){
            showGuideMarkers();
        }else {
            hideGuideMarkers();
        }
        if(guideMarker != null){
            guideMarker.setToTop();
        }
    }
    /* 隐藏所有路口marker */
    private void hideGuideMarkers() {
        if(guideMarkers != null && guideMarkers.size() >0){
            for(Marker mark:guideMarkers){
                if(mark.isVisible()){
                    mark.setVisible(false);
                }
            }
        }
    }
    /* 恢复显示路口 */
    private void showGuideMarkers() {
        if(guideMarkers != null && guideMarkers.size() >0){
            for(Marker mark:guideMarkers){
                if(!mark.isVisible()){
                    mark.setVisible(true);
                }
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        for(int i =0;i<guideMarkers.size();i++){
            if(guideMarkers.get(i).equals(marker)){
                //切换到所点击路口的弹窗
                setCurrentPopup(i);
                break;
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        aMap.setOnMarkerClickListener(null);
        destroyGuideMarkers();
        destroyGuideMarker();
        destroyCurrentGuideMarker();
        destroyRoute();
    }
    /**
     * 释放路线图占有的资源
     */
    private void destroyRoute(){
        if(routeOverLay != null) {
            routeOverLay.destroy();
        }
    }
    /**
     * 释放当前路口所占有的资源
     */
    private void destroyCurrentGuideMarker() {
        if(currentGuideMarker != null){
            currentGuideMarker.destroy();
        }
    }
    /**
     * 释放路口标识所占有的资源
     */
    private void destroyGuideMarker() {
        if(guideMarker != null){
            guideMarker.destroy();
        }
    }
    /**
     * 释放所有路口所占有的资源
     */
    private void destroyGuideMarkers() {
        // Expects guideMarkers to have been created in onCreate.
        for(Marker mark: guideMarkers){
            mark.destroy();
        }
    }

}
