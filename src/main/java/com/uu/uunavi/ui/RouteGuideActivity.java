/*
 * Runs the on-map driving guidance screen, which shows road names, turn panels, a speed-camera
 * ring and map controls. onCreate binds the views, builds three dialogs, has the RouteGuideHelper
 * load its route data and add its overlays, and registers the helper as a RouteGuideBusiness
 * observer; onDestroy removes the overlays and the observer. The helper's RouteGuideVO carries the
 * shared screen state: scale (guide mode 1 or 0), the arrived flag used as the lock flag,
 * autoRefresh (whether controls are shown), guideType (calc type 1–4) and progress (the selected
 * popup index). On rotation the layout is re-inflated and refilled from data the helper has
 * cached. onCreate uses routeGuideHelper right after super.onCreate, so it relies on
 * createMapHelper having already been called by then.
 */
package com.uu.uunavi.ui;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.guide.RouteGuideBusiness;
import com.uu.guide.bean.EEyeInfo;
import com.uu.guide.bean.RestRouteGuideProxy;
import com.uu.guide.business.route.SimpleGuideProxy;
import com.uu.search.poi.bean.PoiInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.map.layer.MapLayerManager;
import com.uu.uunavi.biz.route.RouteGuideManager;
import com.uu.uunavi.ui.base.MapActivity;
import com.uu.uunavi.ui.helper.MapHelper;
import com.uu.uunavi.ui.helper.RouteGuideHelper;
import com.uu.uunavi.ui.preferences.RecomendedParkFragment;
import com.uu.uunavi.ui.preferences.RouteRestInfoGuideLayout;
import com.uu.uunavi.ui.preferences.RouteSAPASimpleGuideLayout;
import com.uu.uunavi.ui.preferences.RouteSimpleGuideLayout;
import com.uu.uunavi.ui.view.FastSettingDialog;
import com.uu.uunavi.ui.vo.route.RouteGuideVO;
import com.uu.uunavi.ui.widget.RingProgressView;
import com.uu.uunavi.ui.widget.SpinnerProgressDialog;
import com.uu.uunavi.ui.widget.popup.PopupAdapter;
import com.uu.uunavi.ui.widget.popup.PopupContent;
import com.uu.uunavi.ui.widget.popup.view.MapPopup;
import com.uu.uunavi.util.SystemSettingUtil;
import com.uu.uunavi.util.UICommonUtil;
import com.uu.view.MyLocationOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * 线路引导界面
 */
public class RouteGuideActivity extends MapActivity implements RecomendedParkFragment.OnFragmentInteractionListener {

    private RouteGuideHelper routeGuideHelper;  //线路引导辅助类
    private RouteGuideHelper.GuidePopupMapHelper popupMapHelper;    //弹出框地图辅助类

    /**
     * Request code for the parking list screen; onActivityResult checks it before it reads a
     * chosen park index.
     */
    private static final int PARK_ACTIVITY_REQUEST_CODE = 10;

    private TextView nextRoadView;  //显示下一条道路
    private TextView currentRoadView; //显示当前道路

    private RouteRestInfoGuideLayout restInfoGuideLayout;   //休息信息引导layout
    private RouteSimpleGuideLayout simpleGuideLayout;   //简易引导layout
    private LinearLayout curAndNextRoadLayout;  //当前道路和下一条道路  （进入行驶详情）
    private RouteSAPASimpleGuideLayout sapaGuideLayout; //SAPA引导layout
    private RingProgressView eeyeProgressView;    //电子眼进度条View
    private ImageButton stopGuideButton;    //停止引导按钮
    private ImageButton childLockButton;    //锁定按钮
    private ImageButton guideSwitchButton;  //引导模式切换按钮
    private ImageButton showLayerButton;    //菜单按钮
    private RelativeLayout guideContainerLayout;    //引导容器
    private TextView rerouteTextView;   //重算文本

    private SpinnerProgressDialog progressDialog;   //重算进度条

    private LinearLayout guideMenuLayout;   //竖屏引导模式下，主图模式切换按钮和菜单按钮的容器
    private ImageButton simpleGuideImageButton; //简易动画

    /**
     * 重新路线计算方式选择框
     */
    private GuideFastSettingDialog fastSettingDialog;

    /**
     * 推荐路线选项按钮
     */
    private RadioButton recommendRadio;
    /**
     * 距离短选项按钮
     */
    private RadioButton shortDistanceRadio;
    /**
     * 速度快选项按钮
     */
    private RadioButton prioritySpeedRadio;
    /**
     * 速度慢选项按钮
     */
    private RadioButton lessSpeedRadio;
    /**
     * 计算方式RadioGroup
     */
    private RadioGroup calcModeRadioGroup;


    /**
     * 重新规划失败dialog
     */
    private ReRouteFaildDialog reRouteFailedDialog;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: initViews must bind childLockButton and guideSwitchButton
        // before setChildLockState and setGuideMode touch them. The dialogs must exist before any
        // click or rotation handler calls isShowing on them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_guide);
        initViews();//初始化组件
        progressDialog = new SpinnerProgressDialog(this);
        fastSettingDialog = new GuideFastSettingDialog(this);
        reRouteFailedDialog = new ReRouteFaildDialog(this);
        // The helper reads the launching intent before it builds the overlays; each overlay is
        // created before it is added to the map.
        routeGuideHelper.initFromIntent();
        routeGuideHelper.createRouteOverlay();
        routeGuideHelper.createGuidePointOverlay();
        routeGuideHelper.createCalcPointOverlay();
        routeGuideHelper.addRouteOverlay();
        routeGuideHelper.addCalcPointOverlay();
        // Starts with the flag false and with the map layers and location overlay disabled.
        // toggleChildLock keeps this pairing: the flag is always the opposite of the disabled
        // state, because it sets all three from the same inverted value.
        setChildLockState(false);     //设置锁定按钮图标
        setMapLayersEnabled(false);   //图层状态
        setGuideModeEnabled(false);   //引导模式状态
        // Mode 1 zooms to the distance stored in the VO and centres on the car, so the screen
        // opens in the close-up view.
        setGuideMode(1);    //默认方式
        // The mobile network prompt appears only when a SIM is ready and either airplane mode is
        // on or mobile data is disabled.
        if (SystemSettingUtil.isSimReady(this)
                && (SystemSettingUtil.isAirplaneModeOn(this) || !SystemSettingUtil.isMobileDataEnabled(this))) {
            new DealMobileNetDialog(this).show();
        }

        //初始化引导信息
        routeGuideHelper.applyGuideSetting();

        // Guide sound stays off while this screen exists; onDestroy turns it back on.
        RouteGuideManager.disableGuideSound();

        // Registered once here and removed in onDestroy, so the helper gets guidance updates for
        // the whole life of the activity; the e-eye route is synced only after registration.
        RouteGuideBusiness.addObserver(routeGuideHelper);
        routeGuideHelper.syncEeyeRoute();

    }

    /**
     * 初始化组件
     */
    private void initViews(){
        // Also called from onConfigurationChanged after a fresh setContentView, so every field is
        // rebound to the new views and every listener has to be attached again here.
        simpleGuideLayout = (RouteSimpleGuideLayout) findViewById(R.id.simple_guide_layout);
        sapaGuideLayout = (RouteSAPASimpleGuideLayout) findViewById(R.id.sapa_simple_guide_layout);
        restInfoGuideLayout = (RouteRestInfoGuideLayout) findViewById(R.id.resinfo_simple_guide_layout);
        simpleGuideLayout.setOnClickListener(simpleGuideClickListener);
        sapaGuideLayout.setOnClickListener(sapaClickListener);
        restInfoGuideLayout.setOnClickListener(restInfoClickListener);
        nextRoadView = (TextView) findViewById(R.id.next_road_textview);
        currentRoadView = (TextView) findViewById(R.id.current_road_textview);
        eeyeProgressView = (RingProgressView) findViewById(R.id.guide_eeye);

        // The SAPA panel and the e-eye ring start hidden; updateSapaGuide and updateEEye reveal
        // them when there is data.
        sapaGuideLayout.setVisibility(View.GONE);
        eeyeProgressView.setVisibility(View.GONE);

        stopGuideButton = (ImageButton) findViewById(R.id.stop_guide_btn);
        stopGuideButton.setOnClickListener(stopGuideListener);//停止引导按钮

        childLockButton = (ImageButton) findViewById(R.id.child_lock_btn_p);
        childLockButton.setOnClickListener(childLockListener);//锁定按钮

        guideSwitchButton = (ImageButton) findViewById(R.id.guide_switch_btn);
        guideSwitchButton.setOnClickListener(guideSwitchListener);//切换引导模式按钮


        showLayerButton = (ImageButton) findViewById(R.id.show_layer);
        showLayerButton.setOnClickListener(showLayerListener);//常规菜单按钮

        guideContainerLayout = (RelativeLayout) findViewById(R.id.guide_container_layout);
        rerouteTextView = (TextView) findViewById(R.id.reroute_textView);

        simpleGuideImageButton = (ImageButton) findViewById(R.id.SimpleGuide_Image);

        curAndNextRoadLayout = (LinearLayout) findViewById(R.id.cur_and_next_road_layout);
        curAndNextRoadLayout.setOnClickListener(routeDetailListener);

        //竖屏时主图模式切换按钮和菜单按钮的容器
        guideMenuLayout = (LinearLayout) findViewById(R.id.guide_menu);

        // Leaves room for the guide panels: a 150dp left margin in landscape and a 135dp top
        // margin in portrait. For example, at a density of 2.0 the landscape margin is 150 × 2.0 =
        // 300 px; any fraction is dropped by the int cast.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            float density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, this.getResources()
                    .getDisplayMetrics());
            MapActivity.MarginOptions options = new MarginOptions().setLeft((int) density);
            setMapMargins(options);
        } else {
            float density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 135, this.getResources()
                    .getDisplayMetrics());
            MapActivity.MarginOptions options = new MarginOptions().setTop((int) density);
            setMapMargins(options);
        }
        // 55dp is the bottom space that is restored whenever the guide controls come back
        // (dismissMapPopup, the shortcut guide and rotation with autoRefresh on).
        setBottomSpaceHeightDp(55);
        setBottomSpaceVisible(true);
    }

    /**
     * 设置重算进度条
     * @param visible :
     */
    public final void setRerouteProgressVisible(boolean visible) {
        // The message is set only when the dialog is not already up, while show() is called in
        // both cases. Hiding dismisses the dialog only if it is showing.
        if (visible) {
            if (!progressDialog.isShowing()) {
                progressDialog.setMessage("\u6b63\u5728\u91cd\u65b0\u89c4\u5212\u8def\u7ebf...");
            }
            progressDialog.show();
        } else {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int orientationInt = getResources().getConfiguration().orientation;
        // Re-inflating the layout replaces every view, so all the UI state below is put back from
        // the helper and the VO rather than from the old views.
        setContentView(R.layout.activity_route_guide);
        initViews();
        RouteGuideVO routeGuideVO = routeGuideHelper.getRouteGuideVO();

        // The VO's end label fills the current-road view and its extra label fills the next-road
        // view; if either label is null, setRoadNames leaves both unchanged.
        setRoadNames(routeGuideVO.getEndLabel(), routeGuideVO.getExtraLabel());

        //屏幕旋转后用已有的引导信息更新界面
        SimpleGuideProxy simpleGuideProxy = routeGuideHelper.getCurrentSimpleProxy();
        // Each cached proxy is reapplied only if the helper has one; a null proxy leaves that
        // panel as the new layout inflated it.
        if (simpleGuideProxy != null) {
            simpleGuideLayout.updateGuide(simpleGuideProxy);
        }

        RestRouteGuideProxy restInfo = routeGuideHelper.getRestRouteProxy();
        if (restInfo != null) {
            restInfoGuideLayout.showRestInfo(restInfo);
        }

        SimpleGuideProxy sapaProxy = routeGuideHelper.getSecondarySimpleProxy();
        if (sapaProxy != null) {
            updateSapaGuide(sapaProxy);
        }

        EEyeInfo eEyeInfo = routeGuideHelper.getEeyeInfo();
        // updateEEye accepts null and hides the ring in that case, so it needs no null check here.
        updateEEye(eEyeInfo);

        // The maximum is set before the progress so the ring gets the progress against the
        // restored range.
        setEEyeTarget(routeGuideHelper.getRouteIndex());
        setEEyeProgress(routeGuideHelper.getRemainingCount());

        setChildLockState(routeGuideVO.isArrived());//设置锁定按钮图标
        // Only scale values 1 and 0 choose an icon; any other value keeps the icon from the
        // layout.
        int scale = routeGuideVO.getScale();
        if (scale == 1) {
            guideSwitchButton.setImageResource(R.drawable.guide_icon_bg_selector);
        } else if (scale == 0) {
            guideSwitchButton.setImageResource(R.drawable.fast_guide_icon_bg_selector);
        }

        // An open dialog is resized for the new orientation and shown again so that its window
        // takes the new attributes.
        if (fastSettingDialog.isShowing()) {//屏幕旋转重新定制该Dialog
            adjustFastSettingWindow(getResources().getConfiguration().orientation);	//调整重新规划方式对话框的位置和大小
            fastSettingDialog.show();
        }

        // autoRefresh records whether the controls were showing before rotation. showGuideControls
        // and hideGuideControls write it again, so it stays in step.
        if (routeGuideVO.isAutoRefresh()) {
            setBottomSpaceHeightDp(55);
            setBottomSpaceVisible(true);
            showGuideControls();
        } else {
            setBottomSpaceHeightDp(0);
            setBottomSpaceVisible(true);
            hideGuideControls();
        }
        super.onConfigurationChanged(getResources().getConfiguration());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregisterSpeedListener in onStop, so speed updates arrive only while the
        // activity is visible.
        routeGuideHelper.registerSpeedListener();
        // The map follows the car on whichever calc mode the guided route has (as the demo guide does).
        getLocationOverlay().setTrackMode((byte) (routeGuideHelper.getRouteGuideVO()
                .getCalcInfo()
                .getMode() != 0 ? 1 : 0));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        routeGuideHelper.unregisterSpeedListener();
        // While the screen is hidden, clears the location overlay target and the map GL composer,
        // then asks the helper to apply its calc type.
        getLocationOverlay().clearTarget();
        getMapView().glView.clearComposer();
        routeGuideHelper.applyCalcType();
    }

    @Override
    public final void showMapPopup(MapPopup popup) {
        // A map popup takes the bottom of the screen, so the guide controls are hidden and the
        // bottom space drops to 0; dismissMapPopup undoes both.
        super.showMapPopup(popup);
        hideGuideControls();
        setBottomSpaceHeightDp(0);
        setBottomSpaceVisible(true);
    }

    @Override
    public final void dismissMapPopup() {
        super.dismissMapPopup();
        hidePopupContainer();
        setBottomSpaceHeightDp(55);
        setBottomSpaceVisible(true);
        showGuideControls();
    }

    /**
     * 根据数据模型隐藏引导页面主图控制组件
     */
    public final void hideGuideControls() {
        // The landscape and portrait layouts hold the controls differently: landscape has four
        // separate buttons, while portrait groups them in guideMenuLayout. findViewById returns
        // null for an id that the current layout lacks, hence the null checks. autoRefresh is
        // cleared in either case.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (stopGuideButton != null && childLockButton != null && guideSwitchButton != null
                    && showLayerButton != null) {

                stopGuideButton.setVisibility(View.GONE);
                childLockButton.setVisibility(View.GONE);
                guideSwitchButton.setVisibility(View.GONE);
                showLayerButton.setVisibility(View.GONE);
            }
        } else {
            if (guideMenuLayout != null) {
                guideMenuLayout.setVisibility(View.GONE);
            }
        }
        routeGuideHelper.getRouteGuideVO().setAutoRefresh(false);
    }

    /**
     * 根据数据模型显示引导页面主图控制组件
     */
    public final void showGuideControls() {
        // Mirror of hideGuideControls: shows the same views for the current orientation and sets
        // autoRefresh to true.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (stopGuideButton != null && childLockButton != null && guideSwitchButton != null
                    && showLayerButton != null) {

                stopGuideButton.setVisibility(View.VISIBLE);
                childLockButton.setVisibility(View.VISIBLE);
                guideSwitchButton.setVisibility(View.VISIBLE);
                showLayerButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (guideMenuLayout != null) {
                guideMenuLayout.setVisibility(View.VISIBLE);
            }
        }
        routeGuideHelper.getRouteGuideVO().setAutoRefresh(true);
    }

    /**
     * 修改锁定状态
     * @param locked
     *          是否锁定
     */
    public final void toggleChildLock(boolean locked){
        // locked is the current flag and is inverted for the icon, the layers and the location
        // overlay. Example: with the flag false, a tap sets it true and enables the layers with no
        // mode change. With the flag true, everything is disabled and the current guide mode is
        // reapplied; in mode 1 the distance is first reset to the VO radius, so the zoom goes back
        // to that radius.
        setChildLockState(!locked);
        setMapLayersEnabled(!locked);
        setGuideModeEnabled(!locked);
        if(locked){
            int scale = routeGuideHelper.getRouteGuideVO().getScale();
            if(scale == 1){
                routeGuideHelper.getRouteGuideVO().setDistance(routeGuideHelper.getRouteGuideVO().getRadius());
                setGuideMode(1);
            }else if(scale == 0){
                setGuideMode(0);
            }
        }

    }

    /**
     * 修改引导模式
     * @param mode
     *          更改后的引导模式
     */
    public final void setGuideMode(int mode) {
        // Mode 1 keeps the map rotating with the car, zoomed to the stored distance and centred on
        // the car position. Mode 0 switches rotation off, clears the map helper state and fits the
        // whole route on screen. Any other value changes nothing. onMapScaleChanged keeps the
        // distance updated while in mode 1, so returning to mode 1 restores the last zoom.
        MyLocationOverlay overlay = getMapView().getLocationOverlay();
        if (mode == 1) {
            routeGuideHelper.getRouteGuideVO().setScale(1);

            overlay.setRotationMode((byte) 1);
            guideSwitchButton.setImageResource(R.drawable.guide_icon_bg_selector);
            getMapView().getController().setZoom((float) routeGuideHelper.getRouteGuideVO().getDistance());
            getMapView().getController().centerOn(overlay.getPosition(), true);

        } else if (mode == 0) {
            routeGuideHelper.getRouteGuideVO().setScale(0);
            overlay.setRotationMode((byte) 0);
            guideSwitchButton.setImageResource(R.drawable.fast_guide_icon_bg_selector);
            clearMapHelperState();
            routeGuideHelper.showRouteRect();
        }
    }

    /**
     * 修改引导模式
     */
    public final void toggleGuideMode() {
        // Flips between scale 1 and 0; any other stored scale leaves the mode as it is.
        int scale = routeGuideHelper.getRouteGuideVO().getScale();

        if (scale == 1) {
            setGuideMode(0);
        } else if (scale == 0) {
            setGuideMode(1);
        }
    }

    /**
     * 修改锁定按钮状态
     *
     * @param locked
     *          是否被锁定
     */
    private void setChildLockState(boolean locked) {
        // The flag is written to the VO so that childLockListener and onConfigurationChanged can
        // read the state back.
        if (locked) {
            routeGuideHelper.getRouteGuideVO().setArrived(true);
            childLockButton.setImageResource(R.drawable.child_unlock_bg_selector);
        } else {
            routeGuideHelper.getRouteGuideVO().setArrived(false);
            childLockButton.setImageResource(R.drawable.child_lock_bg_selector);
        }

    }

    /**
     * 设置引导控件的可用性
     *
     * @param enabled
     *          是否可用
     */
    private void setGuideModeEnabled(boolean enabled) {
        getLocationOverlay().setEnabled(enabled);
    }

    /**
     * 设置图层组件的可用性
     *
     * @param enabled
     *          是否可用
     */
    private void setMapLayersEnabled(boolean enabled) {
        // Switches compass, zoom, traffic, the scale bar and the shared MapLayerManager together,
        // so these always share one enabled state.
        setCompassVisible(enabled);
        getMapView().setZoomEnabled(enabled);
        getMapView().setTrafficEnabled(enabled);
        setMapScaleVisible(enabled);
        MapLayerManager.getInstance().setEnabled(enabled);
    }

    @Override
    public void onBackPressed() {
        // The back key never finishes the activity directly; leaving goes through the confirmation
        // dialog.
        new StopGuideDialog(this).show();
    }


    /**
     * With either name null, nothing is updated and the views keep their old text.
     */
    public final void setRoadNames(String currentRoadName, String nextRoadName) {
        if (currentRoadName == null || nextRoadName == null) {
            return;
        }
        currentRoadView.setText(currentRoadName);
        nextRoadView.setText(nextRoadName);

        // The next-road size depends on orientation and name length, in sp because
        // setTextSize(float) uses scaled pixels. The default is 22. In landscape a name longer
        // than 6 characters drops to 15; in portrait a name of 6 characters or fewer grows to 30.
        // Example: a 7-character name is 15 in landscape and 22 in portrait.
        float nextFiveSize = 22;

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (nextRoadName.length() > 6) {
                nextFiveSize = 15;
            }
        } else {

            if (nextRoadName.length() <= 6) {
                nextFiveSize = 30;
            }
        }
        nextRoadView.setTextSize(nextFiveSize);
    }

    /**
     * 更新上面的引导文本
     *
     * @param simpleGuide
     */
    public final void updateSimpleGuide(SimpleGuideProxy simpleGuide) {
        simpleGuideLayout.updateGuide(simpleGuide);
    }

    /**
     * 更新休息信息
     *
     * @param restInfo
     */
    public final void updateRestInfoGuide(RestRouteGuideProxy restInfo) {
        restInfoGuideLayout.showRestInfo(restInfo);
    }

    /**
     * 宏观模式下记录地图当前的显示范围
     */
    @Override
    public final void onMapScaleChanged() {
        super.onMapScaleChanged();
        // The map scale is recorded only in mode 1; setGuideMode(1) later zooms back to this
        // distance. Changes made in mode 0 are not recorded.
        if (routeGuideHelper.getRouteGuideVO().getScale() == 1) {
            routeGuideHelper.getRouteGuideVO().setDistance(getMapView().drawParams.scaleLevel);
        }
    }

    /**
     * 更新下面的引导文本
     *
     * @param sapaProxy
     */
    public final void updateSapaGuide(SimpleGuideProxy sapaProxy) {
        // While the proxy is guiding, the panel shows its distance to the next point; otherwise
        // the panel is hidden.
        if (sapaGuideLayout != null) {
            if (sapaProxy.isGuiding()) {
                sapaGuideLayout.setVisibility(View.VISIBLE);
                sapaGuideLayout.showDistance(sapaProxy.getDistanceToNext());
            } else if (sapaProxy.isGuiding()) {
                sapaGuideLayout.setVisibility(View.VISIBLE);
                sapaGuideLayout.showNone();
            } else {
                sapaGuideLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新圆形进度条
     *
     * @param eEyeInfo
     */
    public final void updateEEye(EEyeInfo eEyeInfo) {
        // getEEyeSpeedLimit returns -1 when there is nothing to show, and the ring is then hidden.
        // Any other value becomes the ring's image level. Eye type 2 is drawn in the theme colour,
        // and every other type in red.
        if (eeyeProgressView != null) {
            if (eEyeInfo != null) {
                int eeyeRes = RouteGuideHelper.getEEyeSpeedLimit(eEyeInfo);
                if (eeyeRes != -1) {
                    if (eEyeInfo.getEyeType() == 2) {
                        eeyeProgressView.setProgressColor(getResources().getColor(R.color.theme_color));
                    } else {
                        eeyeProgressView.setProgressColor(Color.RED);
                    }
                    eeyeProgressView.setImageLevel(eeyeRes);
                    eeyeProgressView.setVisibility(View.VISIBLE);
                } else {
                    eeyeProgressView.setVisibility(View.GONE);
                }
            } else {
                eeyeProgressView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 设置进度条进度
     *
     * @param progress
     *          :进度值
     */
    public final void setEEyeProgress(int progress) {
        // The ring signals a bad value with the project's own IllegalArgumentException; it is
        // caught and logged so that a bad value never crashes the guidance screen.
        try {
            eeyeProgressView.setProgress(progress);
        } catch (com.uu.uunavi.biz.exception.IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置进度条最大值
     *
     * @param max
     *            最大值
     */
    public final void setEEyeTarget(int max) {
        try {
            // Same handling as setEEyeProgress, here for the ring's maximum.
            eeyeProgressView.setMax(max);
        } catch (com.uu.uunavi.biz.exception.IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏SAPA引导
     */
    public final void hideSapaGuide() {
        if (sapaGuideLayout != null) {
            sapaGuideLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏圆形进度条
     */
    public final void hideEEye() {
        if (eeyeProgressView != null) {
            eeyeProgressView.setVisibility(View.GONE);
        }
    }


    /**
     * 创建MapHelper
     */
    @Override
    protected final MapHelper createMapHelper() {
        // Creates the helpers lazily, so repeated calls return the same instances. The popup
        // helper is an inner instance of routeGuideHelper (created with "routeGuideHelper.new"),
        // so routeGuideHelper must be created first.
        if (routeGuideHelper == null) {
            routeGuideHelper = new RouteGuideHelper(this);
        }
        if (popupMapHelper == null) {
            popupMapHelper = routeGuideHelper.new GuidePopupMapHelper(this);
        }
        return popupMapHelper;

    }

    @Override
    public final void onParkClick() {

        // The cast assumes the helper returns an ArrayList, which openParkingNearby needs for the
        // intent extra; any other List type would throw a ClassCastException. A null list means
        // the parking screen is not opened.
        ArrayList<PoiInfo> parkPoiList = (ArrayList<PoiInfo>) routeGuideHelper.getParkPoiList();
        if (parkPoiList != null) {
            openParkingNearby(parkPoiList, false);
        }
    }

    /**
     * 是否是当前最前端的界面
     */
    public static boolean isActivityOnTop(Context context, String className) {
        // getRunningTasks(1) asks for at most one task, the one in front. The method returns false
        // for a null or empty task list or a missing top activity, and otherwise compares the full
        // class name.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && className.equals(tasks.get(0).topActivity.getClassName());
    }

    /**
     * 结束导航并关闭导航界面
     */
    public final void closeGuide() {
        // finishGuideBusiness is called here and again in onDestroy, which runs after finish().
        RouteGuideHelper.finishGuideBusiness();
        finish();
    }

    public final void openParkingNearby(ArrayList<PoiInfo> parkPoiList, boolean isArrive) {
        // Any popup is closed before the parking screen opens; the choice made there comes back
        // through onActivityResult.
        dismissMapPopup();
        hidePopupContainer();

        Intent intent = new Intent(this, ParkingNearByActivity.class);
        intent.putExtra("poiInfos", parkPoiList);   //传递参数
        intent.putExtra("isArrive", isArrive);  //传递是否到达目的的参数
        startActivityForResult(intent, PARK_ACTIVITY_REQUEST_CODE);   //开启Activity
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is used only for this request code, RESULT_OK and non-null data. The index
        // defaults to 0 and is checked against the helper's current list. Example: with 3 parks,
        // index 2 routes to the third park and index 3 is ignored.
        if (requestCode == PARK_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    int parkIndex = data.getIntExtra("parkIndex", 0);
                    List<PoiInfo> parkPoiList = routeGuideHelper.getParkPoiList();
                    if (parkPoiList != null) {
                        int parkCount = parkPoiList.size();
                        if (parkCount > 0 && parkIndex < parkCount) {
                            PoiInfo info = parkPoiList.get(parkIndex);    //获取PoiInfo  (经纬度)
                            if (info != null) {
                                routeGuideHelper.routeToSelectedPoint(info.getLatitude(),
                                        info.getLongitude(), info.getName());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each page inflates its own row, fills in the POI name and address, hides the loading view
     * and shows the guide button. Selecting a page highlights its numbered overlay and stores the
     * position in the VO as progress, which shortcutGuideListener reads later to pick the POI. A
     * null list shows no popup. The popup opens at index 0.
     */
    public final void showShortcutPopup(List<PoiInfo> parkPoiList) {
        if (parkPoiList != null) {
            final PopupContent content = new PopupContent(parkPoiList);
            PopupAdapter adapter = new PopupAdapter(content) {

                @Override
                public final View getView(int index) {
                    View convertView = LayoutInflater
                            .from(RouteGuideActivity.this).inflate(
                                    R.layout.layout_shortcut_guide_popup, null);
                    PoiInfo info = (PoiInfo) content.getItem(index);
                    if (info != null) {
                        TextView name = (TextView) convertView
                                .findViewById(R.id.popup_guide_name);
                        name.setText(info.getName());
                        TextView describe = (TextView) convertView
                                .findViewById(R.id.popup_guide_describe);
                        describe.setText(info
                                .getAddress());
                    }
                    View loadingLayout = convertView
                            .findViewById(R.id.popup_guide_loading);
                    loadingLayout.setVisibility(View.INVISIBLE);

                    ImageView imageView = (ImageView) convertView
                            .findViewById(R.id.guide_shortcut_btn);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setOnClickListener(shortcutGuideListener);
                    return convertView;

                }

                @Override
                public final void onItemSelected(int position) {
                    super.onItemSelected(position);
                    routeGuideHelper.selectNumberedOverlay(position);
                    routeGuideHelper.getRouteGuideVO().setProgress(position);
                }
            };
            showPopupItem(adapter, 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown mirrors onCreate: the parking search stops, map layers are re-enabled, all four
        // overlays are removed, guidance business and caches are cleared, navigation is detached,
        // the observer is removed, and guide sound is restored last.
        super.onDestroy();
        routeGuideHelper.stopParkingSearch();
        RouteGuideHelper.enableMapLayer();
        routeGuideHelper.removeGuidePointOverlay(); //清理引导点图层
        routeGuideHelper.removeCalcPointOverlay();  //清理算路点图层
        routeGuideHelper.removeRouteOverlay();  //清理路线图层
        routeGuideHelper.removeNumberedOverlay();   //清理编号overlay
        RouteGuideHelper.finishGuideBusiness();
        RouteGuideHelper.clearPassPointCache();     //清除经停点缓存
        RouteGuideBusiness.detachNavi();
        RouteGuideHelper.clearBroaderMapCache();//清理宏观图变量
        RouteGuideBusiness.removeObserver(routeGuideHelper);

        RouteGuideManager.enableGuideSound();
    }

    /**
     * Confirmation shown by both the back key and the stop button. OK dismisses the dialog and
     * calls goHome; cancel only dismisses it.
     */
    class StopGuideDialog extends Dialog {
        protected Context context;

        public StopGuideDialog(Context context_) {
            super(context_, R.style.DeleteDialog);
            context = context_;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.dual_button_msg_dialog);
            TextView txTV = (TextView) findViewById(R.id.dual_button_msg_title);
            txTV.setText("\u63d0\u793a");
            TextView cmTV = (TextView) findViewById(R.id.dual_button_msg_description1);

            // The description is aligned to the parent's left edge with a 15dp left margin.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                    RouteGuideActivity.this.getResources().getDisplayMetrics()), 0, 0, 0);
            cmTV.setLayoutParams(params);

            cmTV.setText(RouteGuideActivity.this.getResources()
                    .getString(R.string.stopdriveguide));
            UICommonUtil.limitTextViewHeight(context, cmTV);
            Button okBtn = (Button) findViewById(R.id.dual_button_msg_updateBtn);
            okBtn.setText("\u786e\u5b9a");
            Button cancelBtn = (Button) findViewById(R.id.dual_button_msg_cancelBtn);
            cancelBtn.setText("\u53d6\u6d88");
            okBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    StopGuideDialog.this.dismiss();
                    goHome();
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    StopGuideDialog.this.dismiss();
                }
            });
        }
    }


    /**
     * 简易引导的OnClick监听事件
     */
    private View.OnClickListener simpleGuideClickListener = new View.OnClickListener() {
        // Tapping the main turn panel stops the helper's current guide.
        @Override
        public void onClick(View v) {
            routeGuideHelper.stopCurrentGuide();
        }
    };

    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    /**
     * SAPA引导的OnClick监听事件
     */
    private View.OnClickListener sapaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the SAPA panel stops the secondary guide.
            routeGuideHelper.stopSecondaryGuide();
        }
    };
    /**
     * 休息信息的OnClick监听事件
     */
    private View.OnClickListener restInfoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the rest-info panel stops the rest guide.
            routeGuideHelper.stopRestGuide();
        }
    };

    /**
     * 停止引导按钮点击事件
     */
    private View.OnClickListener stopGuideListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            new StopGuideDialog(RouteGuideActivity.this).show();
        }
    };



    /**
     * 锁定按钮监听事件
     */
    private View.OnClickListener childLockListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes the current flag to toggleChildLock, which inverts it.
            boolean bLocked = routeGuideHelper.getRouteGuideVO().isArrived();
            toggleChildLock(bLocked);
        }
    };

    /**
     * 主图切换按钮监听事件（广放大图）
     */
    private View.OnClickListener guideSwitchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toggleGuideMode();
        }
    };

    /**
     * 菜单按钮监听事件，显示重新规划方式对话框
     */
    private View.OnClickListener showLayerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shown only when not already up. The window size and position are applied after
            // show().
            if(!fastSettingDialog.isShowing()){
                fastSettingDialog.show();
                adjustFastSettingWindow(getResources().getConfiguration().orientation);	//调整重新规划方式对话框的位置和大小
            }
        }
    };


    private View.OnClickListener routeDetailListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the drive detail screen with source type 20 and the guide type currently
            // stored in the VO.
            Intent intent = new Intent(RouteGuideActivity.this, RouteDriveDetailActivity.class);
            intent.putExtra("sourceType", 20);   //传递参数
            intent.putExtra("calcType", routeGuideHelper.getRouteGuideVO().getGuideType());
            RouteGuideActivity.this.startActivity(intent);   //开启Activity
        }
    };

    private View.OnClickListener shortcutGuideListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The POI is chosen by the VO progress that the shortcut popup's onItemSelected
            // stores, and it must lie within the current list. Before rerouting, the popup is
            // hidden and the controls and the 55dp bottom space are restored.
            List<PoiInfo> parkPoiList = routeGuideHelper.getParkPoiList();
            if (parkPoiList != null) {
                int parkPoiCount = parkPoiList.size();
                if (parkPoiList != null && parkPoiCount > 0) {
                    int index = routeGuideHelper.getRouteGuideVO().getProgress();
                    if (index >= 0 && index < parkPoiCount) {
                        PoiInfo info = parkPoiList.get(index);    //获取PoiInfo  (经纬度)
                        if (info != null) {
                            hidePopupContainer();
                            setBottomSpaceHeightDp(55);
                            setBottomSpaceVisible(true);
                            showGuideControls();
                            routeGuideHelper.routeToSelectedPoint(info.getLatitude(),
                                    info.getLongitude(), info.getName());
                        }
                    }
                }
            }
        }
    };


    /**
     * 重新路径规划方式对话框
     */
    @SuppressWarnings("deprecation")
    class GuideFastSettingDialog extends FastSettingDialog {

        /**
         * Maps the checked radio id to calc type 1–4, with any unknown id giving 1. The chosen
         * radio's text turns white and the rest use the title colour. The type is stored in the VO
         * and sent to the helper, then the dialog closes. Example: choosing short distance gives
         * type 2.
         */
        private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int calcType = 1;
                switch (checkedId){
                    case R.id.recommend_radio:
                        calcType = 1;
                        break;
                    case R.id.short_distance_radio:
                        calcType = 2;
                        break;
                    case R.id.less_drving_speed_radio:
                        calcType = 3;
                        break;
                    case R.id.priority_drving_speed_radio:
                        calcType = 4;
                        break;
                    default:
                        calcType = 1;
                }

                switch (calcType) {
                    case 1:
                        recommendRadio.setTextColor(Color.WHITE);
                        shortDistanceRadio.setTextColor(getResources().getColor(R.color.title_text_color));
                        prioritySpeedRadio.setTextColor(getResources().getColor(R.color.title_text_color));
                        lessSpeedRadio.setTextColor(getResources().getColor(R.color.title_text_color));
                        break;
                    case 2:
                        recommendRadio.setTextColor(getResources().getColor(R.color.title_text_color));
                        shortDistanceRadio.setTextColor(Color.WHITE);
                        prioritySpeedRadio.setTextColor(getResources().getColor(R.color.title_text_color));
                        lessSpeedRadio.setTextColor(getResources().getColor(R.color.title_text_color));
                        break;
                    case 3:
                        recommendRadio.setTextColor(getResources().getColor(R.color.title_text_color));
                        shortDistanceRadio.setTextColor(getResources().getColor(R.color.title_text_color));
                        lessSpeedRadio.setTextColor(Color.WHITE);
                        prioritySpeedRadio.setTextColor(getResources().getColor(R.color.title_text_color));
                        break;
                    case 4:
                        recommendRadio.setTextColor(getResources().getColor(R.color.title_text_color));
                        shortDistanceRadio.setTextColor(getResources().getColor(R.color.title_text_color));
                        prioritySpeedRadio.setTextColor(Color.WHITE);
                        lessSpeedRadio.setTextColor(getResources().getColor(R.color.title_text_color));
                        break;
                    default:
                        break;
                }
                routeGuideHelper.getRouteGuideVO().setGuideType(calcType);
                routeGuideHelper.setRouteCalcType(calcType);
                GuideFastSettingDialog.this.dismiss();
            }
        };

        public GuideFastSettingDialog(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The layout is set before the base class binds its views. The radio fields belong to
            // the activity and are rebound whenever this dialog is created.
            setContentView(R.layout.guide_dialog_fast_setting);
            super.initViews();
            super.syncCheckStates();
            super.attachTrackListeners();

            recommendRadio = (RadioButton) findViewById(R.id.recommend_radio);
            shortDistanceRadio = (RadioButton) findViewById(R.id.short_distance_radio);
            prioritySpeedRadio = (RadioButton) findViewById(R.id.priority_drving_speed_radio);
            lessSpeedRadio = (RadioButton) findViewById(R.id.less_drving_speed_radio);
            calcModeRadioGroup = (RadioGroup) findViewById(R.id.calc_mode_radiogroup);

            // Reverse of the listener's mapping: the stored guide type picks the radio, and any
            // unknown type falls back to recommend.
            int checkedCodeMode = R.id.recommend_radio;
            int calcType = routeGuideHelper.getRouteGuideVO().getGuideType();
            switch (calcType) {
                case 1:
                    checkedCodeMode = R.id.recommend_radio;
                    break;
                case 2:
                    checkedCodeMode = R.id.short_distance_radio;
                    break;
                case 3:
                    checkedCodeMode = R.id.less_drving_speed_radio;
                    break;
                case 4:
                    checkedCodeMode = R.id.priority_drving_speed_radio;
                    break;
                default:
                    checkedCodeMode = R.id.recommend_radio;
            }
            // The listener is attached only after the initial check(), so restoring the saved
            // choice does not recalculate the route or dismiss the dialog.
            calcModeRadioGroup.check(checkedCodeMode);
            calcModeRadioGroup.setOnCheckedChangeListener(checkedChangeListener);

            // Applies the same highlight table as the listener, so the stored choice is white as
            // soon as the dialog opens.
            switch (routeGuideHelper.getRouteGuideVO().getGuideType()) {
                case 1:
                    recommendRadio.setTextColor(Color.WHITE);
                    shortDistanceRadio.setTextColor(getResources().getColor(R.color.title_text_color));
                    prioritySpeedRadio.setTextColor(getResources().getColor(R.color.title_text_color));
                    lessSpeedRadio.setTextColor(getResources().getColor(R.color.title_text_color));
                    break;
                case 2:
                    recommendRadio.setTextColor(getResources().getColor(R.color.title_text_color));
                    shortDistanceRadio.setTextColor(Color.WHITE);
                    prioritySpeedRadio.setTextColor(getResources().getColor(R.color.title_text_color));
                    lessSpeedRadio.setTextColor(getResources().getColor(R.color.title_text_color));
                    break;
                case 3:
                    recommendRadio.setTextColor(getResources().getColor(R.color.title_text_color));
                    shortDistanceRadio.setTextColor(getResources().getColor(R.color.title_text_color));
                    lessSpeedRadio.setTextColor(Color.WHITE);
                    prioritySpeedRadio.setTextColor(getResources().getColor(R.color.title_text_color));
                    break;
                case 4:
                    recommendRadio.setTextColor(getResources().getColor(R.color.title_text_color));
                    shortDistanceRadio.setTextColor(getResources().getColor(R.color.title_text_color));
                    prioritySpeedRadio.setTextColor(Color.WHITE);
                    lessSpeedRadio.setTextColor(getResources().getColor(R.color.title_text_color));
                    break;
                default:
                    break;
            }
        }
    }
    	/**
		 * 窗口位置和大小调整
		 */
	private void adjustFastSettingWindow(int screenOritentation) {
		// In landscape the window is a square whose side is the display height, anchored
		// bottom-right; for example, a 1920 × 1080 display gives a 1080 × 1080 window. In portrait
		// it spans the display width, is centred, and keeps its current height.
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = fastSettingDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		if (screenOritentation == Configuration.ORIENTATION_LANDSCAPE) {
			p.height = display.getHeight(); // 高度设置为屏幕的1.0
			p.width = display.getHeight();
			p.gravity = Gravity.RIGHT | Gravity.BOTTOM;
		} else {
			p.width = display.getWidth(); // 宽度设置为屏幕的1.0
			p.gravity = Gravity.CENTER;
		}
		fastSettingDialog.getWindow().setAttributes(p); // 设置生效
	}
	/**
	 * 快速设置对话框的消失
	 */
	public   final void dismissFastSetting() {
		// Dismisses only a showing dialog, so calling it while the dialog is closed does nothing.
		if (fastSettingDialog.isShowing()) {
			fastSettingDialog.dismiss();
		}
	}
	
	/**
	 * 重算无结果时的显示
	 */	
	public   final void showReRouteFailed(){
		// Posted through runOnUiThread so that callers on other threads can report a failed
		// reroute; on the UI thread it runs at once.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				reRouteFailedDialog.show();
			}
		});
	}

	public final RouteGuideHelper.GuidePopupMapHelper getPopupMapHelper() {
		return popupMapHelper;
	}
	
	
	/**
	 * 重算失败
	 */
	class ReRouteFaildDialog extends AlertDialog {
		/**
		 * Not cancelable, so the user must pick one of the two buttons. Back-to-main dismisses the
		 * dialog and calls goHome; try-again restarts the drive calculation and then dismisses.
		 */
		private Button backToMainButton, tryAgainButton;
		private Context context;

		protected ReRouteFaildDialog(Context context) {
			super(context, R.style.Dialog);
			this.context = context;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.route_re_route_failed_dialog);
			backToMainButton = (Button) findViewById(R.id.back_to_main);
			tryAgainButton = (Button) findViewById(R.id.try_again);
			backToMainButton.setOnClickListener(backToMainListener);
			tryAgainButton.setOnClickListener(tryAgainListener);
			setCancelable(false);

		}

		/**
		 * 返回主界面
		 */
		private View.OnClickListener backToMainListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReRouteFaildDialog.this.dismiss();
				goHome();
			}
		};
		/**
		 * 重试按钮
		 */
		private View.OnClickListener tryAgainListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				routeGuideHelper.restartDriveCalc();
				ReRouteFaildDialog.this.dismiss();

			}
		};
	}
	
	/**
	 * Shown from onCreate for the mobile-network case. The settings button opens system settings
	 * through SystemSettingUtil and then dismisses; cancel only dismisses.
	 */
	class DealMobileNetDialog extends AlertDialog {
		private Button setMobileNetButton, cancelButton;
		private Context context;

		protected DealMobileNetDialog(Context context) {
			super(context, R.style.Dialog);
			this.context = context;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.sys_setting_mobile_net);
			setMobileNetButton = (Button) findViewById(R.id.setMobilenetBtn);
			cancelButton = (Button) findViewById(R.id.cancelBtn);
			setMobileNetButton.setOnClickListener(setMobileNetListener);
			cancelButton.setOnClickListener(cancelListener);

		}

		private View.OnClickListener setMobileNetListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SystemSettingUtil.openSettings(context);
				DealMobileNetDialog.this.dismiss();
			}
		};

		private View.OnClickListener cancelListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DealMobileNetDialog.this.dismiss();

			}
		};
	
	}


}
