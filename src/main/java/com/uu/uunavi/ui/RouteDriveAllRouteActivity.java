/*
 * Shows a calculated driving route for one of four route models and lets the user switch models,
 * open the route details, start a demo drive or start real guidance. The selected route type lives
 * in the helper's view object. Each model listener either redraws from a route RouteGuideBusiness
 * already has, or starts a calculation, saves the previous type in prevRouteType and shows a
 * cancellable progress dialog whose cancelListener restores that type. refreshRoutes redraws the
 * map and posts the text and color refresh to the UI thread. The helper is registered as a
 * RouteGuideBusiness observer in onCreate and removed, with its overlays, in onDestroy.
 */
package com.uu.uunavi.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.guide.RouteGuideBusiness;
import com.uu.uunavi.R;
import com.uu.uunavi.ui.base.MapActivity;
import com.uu.uunavi.ui.helper.RouteDriveAllRouteHelper;
import com.uu.uunavi.ui.vo.route.RouteDriveAllRouteVO;
import com.uu.uunavi.util.SystemSettingUtil;
import com.uu.uunavi.util.UICommonUtil;

/**
 * 全程路线界面 页面中显示地图，顶部显示路线信息，底部显示算路模型选择
 */
public class RouteDriveAllRouteActivity extends MapActivity {

    /**
     * Filled in updateRouteInfo: start name from the view object's title, end name from its
     * subtitle, distance from its label and time from its summary.
     */
    private TextView distanceTextView;
    private TextView timeTextView;
    private TextView startPosNameTextView;
    private TextView endPosNameTextView;

    /**
     * Observer of RouteGuideBusiness for the activity's lifetime; it holds the view object with
     * the selected route type and creates and removes the route and calculated-point overlays.
     */
    private RouteDriveAllRouteHelper allRouteHelper;

    /**
     * Route type selected before the pending calculation; restored if the calculation is cancelled.
     */
    private int prevRouteType;

    /**
     * Model codes used throughout this class: 1 recommended, 2 shortest distance, 3 fewer
     * highways, 4 highway first; each tab has a layout, a text and a bottom line.
     */
    private LinearLayout recommendLayout;
    private TextView recommendTextView;

    private LinearLayout lessDrivingSpeedLayout;
    private TextView lessDrivingSpeedTextView;

    private LinearLayout shortDistanceLayout;
    private TextView shortDistanceTextView;

    private LinearLayout prioritySpeedLayout;
    private TextView prioritySpeedTextView;

    /**
     * 路径信息布局
     */
    private RelativeLayout routeDetailLayout;

    /**
     * 返回点击事件
     */
    private android.view.View.OnClickListener backClickListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * 最优路径点击事件
     */
    private android.view.View.OnClickListener recommendClickListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Tapping the model already selected does nothing. Otherwise the new type is set on
            // the view object before either branch runs, and a failed calculation start puts
            // curType back.
            int curType = allRouteHelper.getVo().getRouteType();
            if (curType != 1) {

                // 切换到选中模型
                allRouteHelper.getVo().setRouteType(1);
                // When a route for model 1 already exists, the redraw runs in this order: load
                // info without the initial flag, rebuild overlays, refresh texts, show and zoom to
                // the selected route, recolor the tabs.
                if (RouteGuideBusiness.hasRoute(1)) {
                    allRouteHelper.loadRouteInfo(false);
                    allRouteHelper.createRouteOverlays();
                    updateRouteInfo();
                    allRouteHelper.showSelectedRoute();
                    allRouteHelper.zoomToRoute();
                    updateModelColors();
                } else {
                    // A non-negative result means the calculation started. It is stored for
                    // cancelListener, curType is saved in prevRouteType and the cancellable dialog
                    // is shown. A negative result restores curType at once, and no dialog appears.
                    int calcType = allRouteHelper.calcRoute();
                    if (RouteDriveAllRouteHelper.isNonNegative(calcType)) {
                        allRouteHelper.setCalcRouteType(calcType);
                        prevRouteType = curType;
                        RouteDriveAllRouteHelper.showProgressDialog(RouteDriveAllRouteActivity.this, getResources()
                                .getString(R.string.pleawse_wait), getResources().getString(R.string.data_downloading),
                                true, cancelListener);
                    } else {
                        allRouteHelper.getVo().setRouteType(curType);
                    }
                }

            }
        }
    };

    /**
     * 少走高速点击事件
     */
    private android.view.View.OnClickListener lessDrivingSpeedClickListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Same flow as recommendClickListener for model 3: redraw if RouteGuideBusiness
            // already has the route, else calculate and wait.
            int curType = allRouteHelper.getVo().getRouteType();
            if (curType != 3) {

                // 切换到选中模型
                allRouteHelper.getVo().setRouteType(3);
                if (RouteGuideBusiness.hasRoute(3)) {
                    allRouteHelper.loadRouteInfo(false);
                    allRouteHelper.createRouteOverlays();
                    updateRouteInfo();
                    allRouteHelper.showSelectedRoute();
                    allRouteHelper.zoomToRoute();
                    updateModelColors();
                } else {
                    int calcType = allRouteHelper.calcRoute();
                    if (RouteDriveAllRouteHelper.isNonNegative(calcType)) {
                        allRouteHelper.setCalcRouteType(calcType);
                        prevRouteType = curType;
                        RouteDriveAllRouteHelper.showProgressDialog(RouteDriveAllRouteActivity.this, getResources()
                                .getString(R.string.pleawse_wait), getResources().getString(R.string.data_downloading),
                                true, cancelListener);
                    } else {
                        allRouteHelper.getVo().setRouteType(curType);
                    }
                }
            }
        }
    };

    /**
     * 最短里程点击事件
     */
    private android.view.View.OnClickListener shortDistanceClickListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Same flow as recommendClickListener for model 2.
            int curType = allRouteHelper.getVo().getRouteType();
            if (curType != 2) {

                // 切换到选中模型
                allRouteHelper.getVo().setRouteType(2);
                if (RouteGuideBusiness.hasRoute(2)) {
                    allRouteHelper.loadRouteInfo(false);
                    allRouteHelper.createRouteOverlays();
                    updateRouteInfo();
                    allRouteHelper.showSelectedRoute();
                    allRouteHelper.zoomToRoute();
                    updateModelColors();
                } else {
                    int calcType = allRouteHelper.calcRoute();
                    if (RouteDriveAllRouteHelper.isNonNegative(calcType)) {
                        allRouteHelper.setCalcRouteType(calcType);
                        prevRouteType = curType;
                        RouteDriveAllRouteHelper.showProgressDialog(RouteDriveAllRouteActivity.this, getResources()
                                .getString(R.string.pleawse_wait), getResources().getString(R.string.data_downloading),
                                true, cancelListener);
                    } else {
                        allRouteHelper.getVo().setRouteType(curType);
                    }
                }

            }
        }
    };

    /**
     * 高速优先点击事件
     */
    private android.view.View.OnClickListener prioritySpeedClickListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Same flow as recommendClickListener for model 4.
            int curType = allRouteHelper.getVo().getRouteType();
            if (curType != 4) {

                // 切换到选中模型
                allRouteHelper.getVo().setRouteType(4);
                if (RouteGuideBusiness.hasRoute(4)) {
                    allRouteHelper.loadRouteInfo(false);
                    allRouteHelper.createRouteOverlays();
                    updateRouteInfo();
                    allRouteHelper.showSelectedRoute();
                    allRouteHelper.zoomToRoute();
                    updateModelColors();
                } else {
                    int calcType = allRouteHelper.calcRoute();
                    if (RouteDriveAllRouteHelper.isNonNegative(calcType)) {
                        allRouteHelper.setCalcRouteType(calcType);
                        prevRouteType = curType;
                        RouteDriveAllRouteHelper.showProgressDialog(RouteDriveAllRouteActivity.this, getResources()
                                .getString(R.string.pleawse_wait), getResources().getString(R.string.data_downloading),
                                true, cancelListener);
                    } else {
                        allRouteHelper.getVo().setRouteType(curType);
                    }
                }

            }

        }
    };

    /**
     * 路径查看点击事件
     */
    private android.view.View.OnClickListener routeDetailClickListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The detail screen gets sourceType 21 and the currently selected route type as
            // calcType.
            Intent intent = new Intent(RouteDriveAllRouteActivity.this, RouteDriveDetailActivity.class);
            intent.putExtra("sourceType", 21);
            intent.putExtra("calcType", allRouteHelper.getVo().getRouteType());
            startActivity(intent);
        }
    };

    /**
     * 启动模拟引导点击事件
     */
    private android.view.View.OnClickListener demoGuideClickListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // suitRouteFlag blocks a second launch from repeated taps; onResume clears it so the
            // demo can be started again after returning.
            if (!allRouteHelper.isSuitRouteFlag()) {
                allRouteHelper.setSuitRouteFlag(true);
                Intent intent = new Intent(RouteDriveAllRouteActivity.this, RouteDemoGuideActivity.class);
                // The title and subtitle are passed as the start and end names, and the route type
                // as calcType, matching the extras RouteDemoGuideActivity reads in onCreate.
                intent.putExtra("startAndEndName", new String[] { allRouteHelper.getVo().getTitle(),
                        allRouteHelper.getVo().getSubtitle() });
                intent.putExtra("calcType", allRouteHelper.getVo().getRouteType());
                startActivity(intent);
            }
        }
    };

    /**
     * 开始导航点击事件
     */
    private android.view.View.OnClickListener guideClickListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // When the helper's system setting check fails, the GPS dialog is shown instead of
            // starting guidance; passFlag guards against a double launch and is cleared in
            // onResume.
            if (allRouteHelper.isSystemSettingEnabled()) {
                if (!allRouteHelper.isPassFlag()) {
                    allRouteHelper.setPassFlag(true);
                    Intent intent = new Intent(RouteDriveAllRouteActivity.this, RouteGuideActivity.class);
                    intent.putExtra("startAndEndName", new String[] { allRouteHelper.getVo().getTitle(),
                            allRouteHelper.getVo().getSubtitle() });
                    intent.putExtra("calcType", allRouteHelper.getVo().getRouteType());
                    startActivity(intent);
                }
            } else {
                new DealGPSDialog(RouteDriveAllRouteActivity.this).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_drive_all_route);

        // The helper is created and registered as an observer before any route info is loaded.
        allRouteHelper = new RouteDriveAllRouteHelper(this);
        RouteGuideBusiness.addObserver(allRouteHelper);

        distanceTextView = (TextView) findViewById(R.id.all_route_dis_textview);
        timeTextView = (TextView) findViewById(R.id.all_route_time_textview);
        startPosNameTextView = (TextView) findViewById(R.id.start_pos_name_textview);
        endPosNameTextView = (TextView) findViewById(R.id.end_pos_name_textview);

        recommendLayout = (LinearLayout) findViewById(R.id.calc_model_recommend_layout);
        recommendLayout.setOnClickListener(recommendClickListener);

        lessDrivingSpeedLayout = (LinearLayout) findViewById(R.id.calc_model_less_drving_speed_layout);
        lessDrivingSpeedLayout.setOnClickListener(lessDrivingSpeedClickListener);

        shortDistanceLayout = (LinearLayout) findViewById(R.id.calc_model_short_dis_layout);
        shortDistanceLayout.setOnClickListener(shortDistanceClickListener);

        prioritySpeedLayout = (LinearLayout) findViewById(R.id.calc_model_priority_drving_speed_layout);
        prioritySpeedLayout.setOnClickListener(prioritySpeedClickListener);

        recommendTextView = (TextView) findViewById(R.id.calc_model_recommen_textview);
        lessDrivingSpeedTextView = (TextView) findViewById(R.id.calc_model_less_drving_speed_textview);
        shortDistanceTextView = (TextView) findViewById(R.id.calc_model_short_dis_textview);
        prioritySpeedTextView = (TextView) findViewById(R.id.calc_model_priority_drving_speed_textview);
        // The bottom lines under each model tab are recolored by updateModelColors.
        recommendBottomLine = findViewById(R.id.recommend_bottom_line);
        lessDrivingSpeedBottomLine = findViewById(R.id.less_drving_speed_bottom_line);
        shortDistanceBottomLine = findViewById(R.id.short_dis_bottom_line);
        prioritySpeedBottomLine = findViewById(R.id.priority_drving_speed_bottomline);
        
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(backClickListener);
        LinearLayout demoGuideLayout = (LinearLayout) findViewById(R.id.route_demo_guide_layout);
        demoGuideLayout.setOnClickListener(demoGuideClickListener);

        LinearLayout guideLayout = (LinearLayout) findViewById(R.id.route_guide_layout);
        guideLayout.setOnClickListener(guideClickListener);

        findViewById(R.id.route_calc_layout);

        routeDetailLayout = (RelativeLayout) findViewById(R.id.route_detail_layout);
        routeDetailLayout.setOnClickListener(routeDetailClickListener);

        // 设置底部控件高度
        setBottomSpaceHeightDp(95);
        // 显示底部控件高度
        setBottomSpaceVisible(true);

        // 获取路径
        allRouteHelper.loadRouteInfo(true);

        // The first load passes true, while later reloads from the listeners and refreshRoutes
        // pass false; overlays are built from the loaded info before anything is shown.
        allRouteHelper.createRouteOverlays();
        allRouteHelper.createCalcPointOverlay();

        // 填充信息
        updateRouteInfo();
        allRouteHelper.showSelectedRoute();
        allRouteHelper.addCalcPointOverlay();
        // Tab colors depend on the route type loaded above and on which models already have
        // routes.
        updateModelColors();
        setCompassVisible(false);
        setMapScaleVisible(false);
        getMapView().setZoomEnabled(false);
        getLocationOverlay().setFollowMode(false);

        setSpeedBoardVisible(false);

    }

    /**
     * 设置路径信息
     */
    private void updateRouteInfo() {

        RouteDriveAllRouteVO vo = allRouteHelper.getVo();

        startPosNameTextView.setText(vo.getTitle());
        endPosNameTextView.setText(vo.getSubtitle());
        distanceTextView.setText(vo.getLabel());
        timeTextView.setText(vo.getSummary());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs whenever the activity stops, including when the demo, guide or detail screen covers
        // it.
        allRouteHelper.setCalcType();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing both flags re-enables the demo and guide buttons after returning from those
        // screens, and the map zooms back to the route.
        allRouteHelper.setSuitRouteFlag(false);
        allRouteHelper.setPassFlag(false);
        allRouteHelper.zoomToRoute();
    }

    private View recommendBottomLine;
    private View lessDrivingSpeedBottomLine;
    private View shortDistanceBottomLine;
    private View prioritySpeedBottomLine;

    /**
     * 根据模型重新设置底部选中项颜色
     */
    private void updateModelColors() {
        // The selected tab's line and text take that model's own color. Every other tab's text
        // uses the unselected color, and its line uses the had-select color if RouteGuideBusiness
        // already has a route for that model, else the unselected color. For example, with type 2
        // selected and only models 1 and 2 computed, the recommend line gets the had-select color
        // and the fewer-highway and highway-first lines get the unselected color.
        int routType = allRouteHelper.getVo().getRouteType();
        boolean recommendFlag = RouteGuideBusiness.hasRoute(1);
        boolean shortDistnaceFlag = RouteGuideBusiness.hasRoute(2);
        boolean lessDrivingSpeedFlag = RouteGuideBusiness.hasRoute(3);
        boolean prioritySpeedFlag = RouteGuideBusiness.hasRoute(4);

        switch (routType) {
        // 最优路径
        case 1:
            recommendBottomLine.setBackgroundColor(getResources().getColor(R.color.suggest_route_color));
            shortDistanceBottomLine.setBackgroundColor(getResources().getColor(
                    shortDistnaceFlag ? R.color.all_route_bottom_btn_had_select_color
                            : R.color.all_route_bottom_btn_unselect_color));
            lessDrivingSpeedBottomLine.setBackgroundColor(getResources().getColor(
                    lessDrivingSpeedFlag ? R.color.all_route_bottom_btn_had_select_color
                            : R.color.all_route_bottom_btn_unselect_color));
            prioritySpeedBottomLine.setBackgroundColor(getResources().getColor(
                    prioritySpeedFlag ? R.color.all_route_bottom_btn_had_select_color
                            : R.color.all_route_bottom_btn_unselect_color));
            
            recommendTextView.setTextColor(getResources().getColor(R.color.suggest_route_color));
            lessDrivingSpeedTextView.setTextColor(getResources().getColor(R.color.all_route_bottom_btn_unselect_color));
            shortDistanceTextView.setTextColor(getResources().getColor(R.color.all_route_bottom_btn_unselect_color));
            prioritySpeedTextView.setTextColor(getResources().getColor(R.color.all_route_bottom_btn_unselect_color));
            break;
        // 最短路径
        case 2:
            recommendBottomLine.setBackgroundColor(getResources().getColor(
                    recommendFlag ? R.color.all_route_bottom_btn_had_select_color
                            : R.color.all_route_bottom_btn_unselect_color));
            shortDistanceBottomLine.setBackgroundColor(getResources().getColor(R.color.short_distance_color));
            lessDrivingSpeedBottomLine.setBackgroundColor(getResources().getColor(
                    lessDrivingSpeedFlag ? R.color.all_route_bottom_btn_had_select_color
                            : R.color.all_route_bottom_btn_unselect_color));
            prioritySpeedBottomLine.setBackgroundColor(getResources().getColor(
                    prioritySpeedFlag ? R.color.all_route_bottom_btn_had_select_color
                            : R.color.all_route_bottom_btn_unselect_color));
            
            recommendTextView.setTextColor(getResources().getColor(R.color.all_route_bottom_btn_unselect_color));
            lessDrivingSpeedTextView.setTextColor(getResources().getColor(R.color.all_route_bottom_btn_unselect_color));
            shortDistanceTextView.setTextColor(getResources().getColor(R.color.short_distance_color));
            prioritySpeedTextView.setTextColor(getResources().getColor(R.color.all_route_bottom_btn_unselect_color));
            break;
        // 少走高速
        case 3:
            
            recommendBottomLine.setBackgroundColor(getResources().getColor(
                    recommendFlag ? R.color.all_route_bottom_btn_had_select_color
                            : R.color.all_route_bottom_btn_unselect_color));
            shortDistanceBottomLine.setBackgroundColor(getResources().getColor(
                    shortDistnaceFlag ? R.color.all_route_bottom_btn_had_select_color
                            : R.color.all_route_bottom_btn_unselect_color));
            lessDrivingSpeedBottomLine.setBackgroundColor(getResources().getColor(R.color.no_express_color));
            prioritySpeedBottomLine.setBackgroundColor(getResources().getColor(
                    prioritySpeedFlag ? R.color.all_route_bottom_btn_had_select_color
                            : R.color.all_route_bottom_btn_unselect_color));
            recommendTextView.setTextColor(getResources().getColor(R.color.all_route_bottom_btn_unselect_color));
            lessDrivingSpeedTextView.setTextColor(getResources().getColor(R.color.no_express_color));
            shortDistanceTextView.setTextColor(getResources().getColor(R.color.all_route_bottom_btn_unselect_color));
            prioritySpeedTextView.setTextColor(getResources().getColor(R.color.all_route_bottom_btn_unselect_color));
            break;
        // 高速优先
        case 4:
            
            recommendBottomLine.setBackgroundColor(getResources().getColor(
                    recommendFlag ? R.color.all_route_bottom_btn_had_select_color
                            : R.color.all_route_bottom_btn_unselect_color));
            shortDistanceBottomLine.setBackgroundColor(getResources().getColor(
                    shortDistnaceFlag ? R.color.all_route_bottom_btn_had_select_color
                            : R.color.all_route_bottom_btn_unselect_color));
            lessDrivingSpeedBottomLine.setBackgroundColor(getResources().getColor(
                    lessDrivingSpeedFlag ? R.color.all_route_bottom_btn_had_select_color
                            : R.color.all_route_bottom_btn_unselect_color));
            prioritySpeedBottomLine.setBackgroundColor(getResources().getColor(R.color.express_first_color));
            recommendTextView.setTextColor(getResources().getColor(R.color.all_route_bottom_btn_unselect_color));
            lessDrivingSpeedTextView.setTextColor(getResources().getColor(R.color.all_route_bottom_btn_unselect_color));
            shortDistanceTextView.setTextColor(getResources().getColor(R.color.all_route_bottom_btn_unselect_color));
            prioritySpeedTextView.setTextColor(getResources().getColor(R.color.express_first_color));
            break;
        // Any other type value leaves all tab colors unchanged.
        default:
            break;
        }
    }

    /**
     * 刷新路径
     */
    public final void refreshRoutes() {
        // 重新创建覆盖物
        allRouteHelper.loadRouteInfo(false);
        // Overlay work runs on the calling thread; only the text and color refresh is posted to
        // the UI thread.
        allRouteHelper.createRouteOverlays();
        allRouteHelper.showSelectedRoute();
        allRouteHelper.zoomToRoute();
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                updateRouteInfo();
                updateModelColors();

            }
        });
    }

    /**
     * Shown when guidance is requested while the helper's system setting check fails; touching
     * outside does not dismiss it.
     */
    private class DealGPSDialog extends Dialog {
        private Button sureButton;
        private Button cancelButton;
        private Context context;

        protected DealGPSDialog(Context context) {
            super(context, R.style.Dialog);
            this.context = context;
            setCanceledOnTouchOutside(false);
        }

        private View.OnClickListener sureClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DealGPSDialog.this != null && DealGPSDialog.this.context != null) {
                    // Opens the system location settings, then closes the dialog.
                    SystemSettingUtil.openLocationSettings(DealGPSDialog.this.context);
                    DealGPSDialog.this.dismiss();
                }
            }
        };

        private View.OnClickListener cancelClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DealGPSDialog.this.dismiss();
            }
        };

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.common_dialog_textview);

            TextView contentTextView = (TextView) findViewById(R.id.contentTip);
            contentTextView.setText(context.getResources().getString(R.string.gpsOpenTip));
            // The tip text's height is limited by UICommonUtil before the buttons are set up.
            UICommonUtil.limitTextViewHeight(context, contentTextView);

            sureButton = (Button) this.findViewById(R.id.sureBtn);
            // The confirm button leads to the GPS settings, and the cancel button only dismisses.
            sureButton.setText(context.getResources().getString(R.string.btn_go_setting_gps));
            cancelButton = (Button) this.findViewById(R.id.cancelBtn);
            cancelButton.setText(context.getResources().getString(R.string.btn_cancel_guide));
            sureButton.setOnClickListener(sureClickListener);
            cancelButton.setOnClickListener(cancelClickListener);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the observer first, then both kinds of overlay created in onCreate.
        RouteGuideBusiness.removeObserver(allRouteHelper);
        allRouteHelper.removeRouteOverlays();
        allRouteHelper.removeCalcPointOverlay();
    }

    @Override
    protected final void registerMapLayers() {
    }

    /**
     * Runs when the progress dialog from a model tap is cancelled. The pending calculation for the
     * stored calc type is cancelled and the route type goes back to prevRouteType. For example,
     * tapping model 3 while on model 1 and cancelling returns the type to 1.
     */
    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
            RouteGuideBusiness.cancelCalc(allRouteHelper.getCalcRouteType());
            allRouteHelper.getVo().setRouteType(prevRouteType);
        }
    };
}
