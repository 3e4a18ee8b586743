/*
 * Runs a simulated drive along an already calculated route. onCreate wires the panels and buttons,
 * registers a RouteDemoGuideHelper as an observer of RouteGuideBusiness, and builds the route,
 * guide-point and calculated-point overlays from the intent extras. It then starts the demo and
 * marks it started through RouteDemoGuideManager. Demo speed and pause state live in
 * RouteGuideBusiness, so the buttons read and change that shared state rather than a local copy.
 * The public setters update road names, the simple, rest and service-area panels and the
 * electronic-eye ring from the guidance data passed in, and onDestroy undoes the setup: timer,
 * guidance, observer, manager mark, then overlays.
 */
package com.uu.uunavi.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.uu.guide.RouteGuideBusiness;
import com.uu.guide.bean.EEyeInfo;
import com.uu.guide.bean.RestRouteGuideProxy;
import com.uu.guide.business.route.SimpleGuideProxy;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.route.RouteDemoGuideManager;
import com.uu.uunavi.ui.base.MapActivity;
import com.uu.uunavi.ui.helper.RouteDemoGuideHelper;
import com.uu.uunavi.ui.preferences.RouteRestInfoGuideLayout;
import com.uu.uunavi.ui.preferences.RouteSAPASimpleGuideLayout;
import com.uu.uunavi.ui.preferences.RouteSimpleGuideLayout;
import com.uu.uunavi.ui.vo.route.RouteDemoGuideVO;
import com.uu.uunavi.ui.widget.RingProgressView;

/**
 * 模拟导航
 * 页面中显示地图，导航面板、当前道路名称、下一道路名称、调速按钮、暂停或继续引导按钮、停止按钮，
 * 以及电子眼、服务区导航、休息提示信息
 */
public class RouteDemoGuideActivity extends MapActivity {

    private TextView nextRoadTextView;
    private TextView currentRoadTextView;

    // 简单导航面板
    private RouteSimpleGuideLayout simpleGuideLayout;

    private RouteRestInfoGuideLayout restInfoGuideLayout;

    // 服务区导航面板
    private RouteSAPASimpleGuideLayout sapaSimpleGuideLayout;

    private ImageButton pauseGuideButton;
    private ImageButton stopGuideButton;

    private TextView adjustSpeedTextView;

    /**
     * Registered as the RouteGuideBusiness observer in onCreate and removed in onDestroy; it also
     * holds the view object whose speed text and route mode this activity reads.
     */
    private RouteDemoGuideHelper guideHelper;

    // 电子眼
    private RingProgressView eeyeProgressView;

    /**
     * 停止导航点击事件
     */
    private View.OnClickListener stopClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Guidance is stopped before the activity is finished, so the demo does not outlive
            // the screen.
            guideHelper.stopGuide();
            finish();
        }
    };

    /**
     * 调整导航速度点击事件
     */
    private View.OnClickListener adjustSpeedClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Cycles the demo speed 30 → 60 → 100 → 180 → 30, and any other current value falls
            // back to 30; for example a current speed of 100 becomes 180 and the label switches to
            // the 180 text.
            int speed = RouteGuideBusiness.getDemoSpeed();
            int newSpeed = 30;
            RouteDemoGuideVO vo = guideHelper.getVo();
            switch (speed) {
            case 30:
                newSpeed = 60;
                vo.setGuideText(getResources().getString(R.string.drivedemoguidespeed60));
                break;
            case 60:
                newSpeed = 100;
                vo.setGuideText(getResources().getString(R.string.drivedemoguidespeed100));
                break;
            case 100:
                newSpeed = 180;
                vo.setGuideText(getResources().getString(R.string.drivedemoguidespeed180));
                break;
            case 180:
                newSpeed = 30;
                vo.setGuideText(getResources().getString(R.string.drivedemoguidespeed30));
                break;
            default:
                newSpeed = 30;
                vo.setGuideText(getResources().getString(R.string.drivedemoguidespeed30));
                break;
            }

            // The new speed is also stored as the view object's guide index, next to its label
            // text.
            vo.setGuideIndex(newSpeed);

            // Written back to RouteGuideBusiness, which is where the next click reads the current
            // speed from.
            RouteGuideBusiness.setDemoSpeed(newSpeed);

            adjustSpeedTextView.setText(vo.getGuideText());
        }
    };

    /**
     * 暂停引导点击事件
     */
    private View.OnClickListener pauseClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The icon shows what the next tap will do: after resuming it shows pause, after
            // pausing it shows continue.
            if (RouteGuideBusiness.isPaused()) {
                pauseGuideButton.setImageResource(R.drawable.pause_guide_bg_selector);
                RouteGuideBusiness.resumeGuide();
            } else {
                pauseGuideButton.setImageResource(R.drawable.continue_guide_bg_selector);
                RouteGuideBusiness.pauseGuide();
            }
        }
    };

    /**
     * Tapping the simple guide panel asks the helper to stop its current proxy.
     */
    private View.OnClickListener simpleGuideClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            guideHelper.stopCurrentProxy();
        }
    };

    private View.OnClickListener extraClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            guideHelper.stopSimpleProxy();
        }
    };

    /**
     * 服务区导航面板点击事件
     */
    View.OnClickListener sapaClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            guideHelper.stopPendingProxy();
        }
    };

    /**
     * 休息提示导航面板点击事件
     */
    View.OnClickListener restInfoClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            guideHelper.stopRestProxy();
        }
    };

    /**
     * This screen registers no extra map layers.
     */
    @Override
    protected final void registerMapLayers() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_demo_guide);

        // 初始化帮助类
        guideHelper = new RouteDemoGuideHelper(this);

        // 注册回调接口
        RouteGuideBusiness.addObserver(guideHelper);

        // Each of the three panels stops its matching proxy in the helper when tapped.
        simpleGuideLayout = (RouteSimpleGuideLayout) findViewById(R.id.demo_simple_guide_layout);

        sapaSimpleGuideLayout = (RouteSAPASimpleGuideLayout) findViewById(R.id.demo_sapa_simple_guide_layout);

        restInfoGuideLayout = (RouteRestInfoGuideLayout) findViewById(R.id.demo_resinfo_simple_guide_layout);

        simpleGuideLayout.setOnClickListener(simpleGuideClickListener);
        sapaSimpleGuideLayout.setOnClickListener(sapaClickListener);
        restInfoGuideLayout.setOnClickListener(restInfoClickListener);

        nextRoadTextView = (TextView) findViewById(R.id.demo_next_road_textview);
        currentRoadTextView = (TextView) findViewById(R.id.demo_current_road_textview);

        stopGuideButton = (ImageButton) findViewById(R.id.demo_stop_guide_img_btn);
        adjustSpeedTextView = (TextView) findViewById(R.id.demo_adjust_speed_textview);

        pauseGuideButton = (ImageButton) findViewById(R.id.demo_pause_guide_img_btn);

        stopGuideButton.setOnClickListener(stopClickListener);

        adjustSpeedTextView.setOnClickListener(adjustSpeedClickListener);

        pauseGuideButton.setOnClickListener(pauseClickListener);

        // 电子眼
        eeyeProgressView = (RingProgressView) findViewById(R.id.guide_eeye);
        // 刚进入展示界面，首先隐藏服务区导航、电子眼显示
        sapaSimpleGuideLayout.setVisibility(View.GONE);
        // Both start hidden and are shown later by updateSapaGuide and updateEEye when there is
        // data for them.
        eeyeProgressView.setVisibility(View.GONE);

        // 暂时进入引导页面，都需要设置为不可点击状态，当需要继续的时候再设置可点击
        setPauseButtonClickable(false);

        // 55 dp of bottom space holds the demo controls; map following stays off until
        // startDemoGuide sets it from the route mode.
        setBottomSpaceHeightDp(55);
        setBottomSpaceVisible(true);
        setSpeedBoardVisible(false);
        getLocationOverlay().setFollowMode(false);
        // 设置车标模式
        getLocationOverlay().setRotationMode((byte) 1);

        // 135 dp converted to pixels for this device's density, so the map's top margin scales
        // with the screen; at density 2.0 this gives 270 px.
        float topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 135, getResources()
                .getDisplayMetrics());

        // 设置地图边距
        setMapMargins(new MarginOptions().setTop((int) topMargin));

        // calcType defaults to 1 when the extra is missing, and route info is applied only when a
        // non-empty start/end name array came with the intent.
        int calcType = getIntent().getIntExtra("calcType", 1);

        String[] startAndEndName = getIntent().getStringArrayExtra("startAndEndName");

        if (startAndEndName != null && startAndEndName.length > 0) {
            guideHelper.applyRouteInfo(startAndEndName, calcType);
        }

        // The overlays are created first, then shown and added.
        guideHelper.createRouteOverlay();
        guideHelper.createGuidePointOverlay();
        guideHelper.createCalcPointOverlay();

        guideHelper.showRouteOverlay();

        guideHelper.addCalcPointOverlay();

        setCompassVisible(false);
        setMapScaleVisible(false);
        getMapView().setZoomEnabled(false);

        // Follow mode is switched off again right before starting; startDemoGuide then sets it
        // from the route mode.
        getLocationOverlay().setFollowMode(false);

        startDemoGuide();

        // 标志开始导航
        RouteDemoGuideManager.start();

    }

    /**
     * 开始引导
     */
    public final void startDemoGuide() {
        // 演示速度初始为30
        RouteGuideBusiness.setDemoSpeed(30);

        // Speed is reset to 30 first so each demo begins at the first step of the speed cycle, and
        // the pause button is enabled only after guidance has started.
        guideHelper.startGuide();

        // Follow mode is on for every route mode except 0.
        getLocationOverlay().setFollowMode(guideHelper.getVo().getRouteCalcInfo().getMode() != 0);

        setPauseButtonClickable(true);
    }

    /**
     * 设置当前道路名称、下一道路名称
     * 
     * @param currentRoadName
     *            当前道路名称
     * @param nextRoadName
     *            下一道路名称
     */
    public final void setRoadNames(String currentRoadName, String nextRoadName) {
        currentRoadTextView.setText(currentRoadName);
        nextRoadTextView.setText(nextRoadName);

    }

    /**
     * 设置简单导航面板信息
     *
     * @param simpleGuideProxy
     *            简单导航代理类
     */
    public final void setSimpleGuideProxy(SimpleGuideProxy simpleGuideProxy) {
        // 刷新代理信息部分
        simpleGuideLayout.updateGuide(simpleGuideProxy);
    }

    /**
     * 设置休息提示面板信息
     *
     * @param restProxy
     *            导航代理类
     */
    public final void setRestInfoProxy(RestRouteGuideProxy restProxy) {
        restInfoGuideLayout.showRestInfo(restProxy);
    }

    /**
     * 设置服务区导航
     * 
     * @param sapaGuideProxy
     *            服务区导航代理类
     */
    public final void updateSapaGuide(SimpleGuideProxy sapaGuideProxy) {
        // Shows the distance to the next service area while that proxy is guiding; otherwise the
        // panel is hidden.
        if (sapaGuideProxy.isGuiding()) {
            sapaSimpleGuideLayout.setVisibility(View.VISIBLE);
            sapaSimpleGuideLayout.showDistance(sapaGuideProxy.getDistanceToNext());
        } else {
            if (sapaGuideProxy.isGuiding()) {
                sapaSimpleGuideLayout.setVisibility(View.VISIBLE);
                sapaSimpleGuideLayout.showNone();
            } else {
                sapaSimpleGuideLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 设置电子眼导航
     *
     * @param eEyeInfo
     *            电子眼信息
     */
    public final void updateEEye(EEyeInfo eEyeInfo) {
        // Hidden when there is no info or the speed-limit lookup returns -1; otherwise the
        // returned value becomes the ring's image level.
        if (eEyeInfo != null) {
            // 根据不同等级显示不同速度
            int level = RouteDemoGuideHelper.getEEyeSpeedLimit(eEyeInfo);
            if (level != -1) {
                eeyeProgressView.setImageLevel(level);
                eeyeProgressView.setVisibility(View.VISIBLE);
            } else {
                eeyeProgressView.setVisibility(View.GONE);
            }
        } else {
            eeyeProgressView.setVisibility(View.GONE);
        }

    }

    /**
     * The ring's own IllegalArgumentException type is printed and not rethrown.
     */
    public final void setEEyeProgress(final int progress) {
        try {
            eeyeProgressView.setProgress(progress);
        } catch (com.uu.uunavi.biz.exception.IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * The level is passed as the ring's maximum, with the same error handling as setEEyeProgress.
     */
    public final void setEEyeLevel(final int level) {
        try {
            eeyeProgressView.setMax(level);
        } catch (com.uu.uunavi.biz.exception.IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置暂停继续是否可点击
     *
     * @param clickable
     *            true表示可点击，false表示不可点击
     */
    public final void setPauseButtonClickable(boolean clickable) {
        pauseGuideButton.setClickable(clickable);
    }

    /**
     * 隐藏服务区导航
     */
    public final void hideSapaGuide() {

        sapaSimpleGuideLayout.setVisibility(View.GONE);
    }

    /**
     * 隐藏电子眼显示
     */
    public final void hideEEye() {
        eeyeProgressView.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 移除定时时间启动的任务
        if (null != guideHelper.getTimer()) {
            guideHelper.getTimer().cancel();
        }
        // 如果当前还在导航，则停止
        if (RouteGuideBusiness.isGuiding()) {
            // Guidance is stopped only if still running, for example when the screen is destroyed
            // without the stop button or back key.
            guideHelper.stopGuide();
        }

        // 取消回调方法
        RouteGuideBusiness.removeObserver(guideHelper);

        // Clears the start mark set at the end of onCreate.
        RouteDemoGuideManager.stop();

        guideHelper.removeRouteOverlay();
        // 移除通过点
        guideHelper.removeCalcPointOverlay();
        // 移除引导点覆盖物
        guideHelper.removeGuidePointOverlay();

        // Paired with onResume, which turns the location status back on.
        setLocationStatusVisible(false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        setLocationStatusVisible(true);
    }

    @Override
    public void onBackPressed() {
        // Guidance is stopped after the default back handling, and finish is also called
        // explicitly.
        super.onBackPressed();
        guideHelper.stopGuide();
        finish();
    }
}
