/*
 * Lists bus route plans between two stored points and lets the user switch between three strategy
 * tabs. Results are cached per strategy code in RouteManager's bus result map. The active code
 * lives both in routeStrategy and in the busCalc preference, which the tab styling and the search
 * callback read. A cached strategy redraws at once; otherwise a search runs through
 * RouteCalculator and routeSearchListener stores and shows the result. A failed or skipped search
 * restores previousStrategy in both places, and because the tabs change only after success, they
 * stay on the old choice.
 */
package com.uu.uunavi.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.uu.uunavi.R;
import com.uu.uunavi.app.RouteManager;
import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.biz.listener.AMapLocationManager;
import com.uu.uunavi.biz.model.ParkingLocation;
import com.uu.uunavi.biz.route.RouteCalculator;
import com.uu.uunavi.threading.TaskExecutor;
import com.uu.uunavi.ui.adapter.BusRouteAdapter;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.util.geo.ProgressDialogUtils;
import com.uu.uunavi.util.geo.ToastUtils;
import com.uu.uunavi.util.route2.RouteHelper;

public class RouteBusAllRouteListActivity extends BaseActivity {


    /**
     * UI元素
     */
    // 公交方案列表
    private ListView busListView;
    // 少步行
    private TextView walkTextView;
    private LinearLayout walkLayout;
    private View walkLine;
    private LinearLayout travelLayout;
    private TextView travelTextView;
    private View travelLine;
    private LinearLayout timeLayout;
    private TextView timeTextView;
    private View noSubwayLine;
    /**
     * Created lazily on the first cached result; later results reuse it by swapping its paths.
     */
    private BusRouteAdapter adapter;

    /**
     * 业务变量
     */
    // 路径搜索接口
    private RouteCalculator routeSearcher;
    // 策略类型，默认为少步行
    private int routeStrategy = 3;
    // 记录上一个路径算法，
    private int previousStrategy = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_bus_all_route_list);
        // Order matters: initViews must run before refreshRouteList and updateTabStyles, which
        // touch the list and tab views, and routeStrategy must be read from preferences before the
        // cache lookup.
        initTitleBar();
        // 初始化UI元素
        initViews();
        // 初始化算路策略
        routeStrategy = UserConfigManager.getInstance().getUserPreferences().getBusCalc();
        // 初始化算路结果处理类
        routeSearcher = new RouteCalculator(this, routeSearchListener);
        // 获取缓存结果
        refreshRouteList();
        // 设置tab样式
        updateTabStyles();
    }


    /**
     * 初始化title
     */
    private void initTitleBar() {
        ((TextView) findViewById(R.id.common_title_name))
                .setText(R.string.route_calc_detail_title);
        findViewById(R.id.common_title_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouteBusAllRouteListActivity.this.finish();
                    }
                });
        // The right title button switches to the map view of the same plans.
        ImageButton fm = (ImageButton) findViewById(R.id.common_title_right_btn);
        fm.setVisibility(View.VISIBLE);
        fm.setImageResource(R.drawable.title_map_normal);
        fm.setOnClickListener(mapClickListener);
    }

    // 切换地图模式
    private View.OnClickListener mapClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 进入地图
            Intent intent = new Intent(RouteBusAllRouteListActivity.this, RouteBusAllRouteMapActivity.class);
            // The map screen reads the cache through the busCalc preference, so it shows whichever
            // strategy is currently selected here.
            startActivity(intent);
        }
    };

    /**
     * 初始化UI元素
     */
    private void initViews() {
        busListView = (ListView) findViewById(R.id.bus_multy_route_listView);
        walkTextView = (TextView) findViewById(R.id.less_walk_textview);
        walkLayout = (LinearLayout) findViewById(R.id.less_walk_layout);
        walkLine = findViewById(R.id.less_walk_line);
        // All three tabs share strategyClickListener, which tells them apart by view id.
        walkLayout.setOnClickListener(strategyClickListener);
        travelLayout = (LinearLayout) findViewById(R.id.less_travel_layout);
        travelTextView = (TextView) findViewById(R.id.less_travel_textview);
        travelLine = findViewById(R.id.less_travel_line);
        travelLayout.setOnClickListener(strategyClickListener);
        timeLayout = (LinearLayout) findViewById(R.id.less_time_layout);
        timeTextView = (TextView) findViewById(R.id.less_time_textview);
        noSubwayLine = findViewById(R.id.no_subway_line);
        timeLayout.setOnClickListener(strategyClickListener);
    }

    /**
     * 获取缓存结果
     */
    private void refreshRouteList() {
        // The cache is keyed by routeStrategy; when nothing is cached, the list keeps whatever it
        // showed before.
        BusRouteResult result = (BusRouteResult) RouteManager.getInstance().getBusResultMap().get(routeStrategy);
        if (result != null) {
            // The adapter and item listener are set only once; later calls replace the paths and
            // notify, keeping the same adapter on the ListView.
            if (adapter == null) {
                adapter = new BusRouteAdapter(RouteBusAllRouteListActivity.this,
                        result.getPaths());
                busListView.setAdapter(adapter);
                busListView.setOnItemClickListener(itemClickListener);
            } else {
                adapter.setPaths(result.getPaths());
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 公交路线条目单击事件, 展示选择的公交路线
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            Intent mIntent = new Intent(RouteBusAllRouteListActivity.this,
                    RouteBusDetailListActivity.class);
            // The tapped list position is sent as pathIndex to the detail screen.
            mIntent.putExtra("pathIndex", position);
            startActivity(mIntent);
        }
    };

    /**
     * 路线规划Listener
     */
    private RouteSearch.OnRouteSearchListener routeSearchListener = new RouteSearch.OnRouteSearchListener() {

        @Override
        public void onBusRouteSearched(BusRouteResult result, int errorCode) {
            // The dialog is closed first so it is gone on every outcome.
            ProgressDialogUtils.dismissDialog();
            if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
                // A successful search with null or empty paths is handled like a failure.
                if (result.getPaths() != null && result.getPaths().size() > 0) {
                    RouteManager manager = RouteManager.getInstance();

                    // The result is stored under the preference value, which the click handler set
                    // to routeStrategy just before searching, so the key matches the strategy that
                    // was searched.
                    int id = UserConfigManager.getInstance().getUserPreferences().getBusCalc();
                    manager.getBusResultMap().put(id, result);
                    // 刷新列表
                    refreshRouteList();
                    // 修改按钮样式
                    updateTabStyles();
                } else {
                    // 没有计算出结果，显示原来的选中值
                    routeStrategy = previousStrategy;
                    // Restoring previousStrategy in both the field and the preference undoes the
                    // click; the tabs need no restyle because they were never changed.
                    UserConfigManager.getInstance().getUserPreferences().setBusCalc(previousStrategy);
                    ToastUtils.showResource(RouteBusAllRouteListActivity.this, R.string.system_no_found_suit_route);
                }
            } else {
                // 算路失败
                // 没有计算出结果，显示原来的选中值
                routeStrategy = previousStrategy;
                UserConfigManager.getInstance().getUserPreferences().setBusCalc(previousStrategy);
                ToastUtils.showResource(RouteBusAllRouteListActivity.this, R.string.route_calc_failed);
            }
        }

        // Only searchBusRoute is called in this class, so the drive, walk and ride callbacks are
        // left empty.
        @Override
        public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        }

        @Override
        public void onRideRouteSearched(RideRouteResult arg0, int arg1) {
        }

    };

    /**
     * 切换线路排序方式事件，如果与当前策略一样，不进行任何操作。如果不同，使用缓存结果或重新计算。
     */
    private View.OnClickListener strategyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 算路策略
            int type = 3;
            // View ids map to strategy codes: less_travel_layout gives 2, less_time_layout gives
            // 0, and any other view, including the less-walk tab, keeps 3.
            switch (v.getId()) {
                case R.id.less_travel_layout:
                    type = 2;
                    break;
                case R.id.less_time_layout:
                    // 省时间
                    type = 0;
                    break;
                default:
                    break;
            }
            // Tapping the active tab does nothing, so previousStrategy changes only on a real
            // switch. Example: with 3 active, tapping less time sets previousStrategy to 3,
            // routeStrategy and the preference to 0, and the cache entry for key 0 then decides
            // between a redraw and a search.
            if (routeStrategy != type) {
                // 策略类型不一样，重新计算
                previousStrategy = routeStrategy;
                routeStrategy = type;
                UserConfigManager.getInstance().getUserPreferences().setBusCalc(routeStrategy);
                // 检查当前策略是否有缓存公交结果，如果有则直接刷列表，否则算路
                boolean isAccount = hasCachedResult();
                updateRoutes(isAccount);
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // The preference upload runs through TaskExecutor rather than inline, so the last chosen
        // strategy is sent when the screen pauses.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                UserConfigManager.getInstance().uploadUserPreferences();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 更新路径列表
     *
     * @param isAccount true:刷新列表 false:算路,后刷新列表
     */
    private void updateRoutes(boolean isAccount) {
        // Tabs are restyled at once only in the cached branch; in the search branch, styling waits
        // for the callback.
        if (isAccount) {
            // 刷新列表
            refreshRouteList();
            updateTabStyles();
        } else {
            // 算路
            startRouteSearch();
        }
    }

    /**
     * 开始算路
     */
    private void startRouteSearch() {
        RouteManager manager = RouteManager.getInstance();
        // Start and end come from RouteManager's primary and secondary plans, and both must be
        // non-null because getLocation is called on them.
        ParkingLocation start = manager.getPrimaryPlan();
        ParkingLocation end = manager.getSecondaryPlan();


        NaviLatLng startPoint = start.getLocation();

        NaviLatLng endPoint = end.getLocation();
        // 路线计算

        if (RouteHelper.isRouteRequestValid(RouteBusAllRouteListActivity.this, start.getLocation(),
                               end.getLocation(), "bus_calc")) {
            // The dialog is cancelable, but its cancel listener takes no action, so dismissing it
            // does not roll back routeStrategy or the preference.
            ProgressDialogUtils.showDialog(RouteBusAllRouteListActivity.this,
                                                getResources().getString(R.string.pleawse_wait),
                                                getResources().getString(R.string.route_calc_please_wait),

                                                true, true, new DialogInterface.OnCancelListener() {
                                                    @Override
                                                    public void onCancel(DialogInterface dialog) {
                                                    }
                                                }
            );

            // The bus search needs a city name from the location manager; a null or empty city
            // skips the search.
            String city = AMapLocationManager.getInstance().getCity();
            if(!TextUtils.isEmpty(city)) {
                // The NaviLatLng coordinates are copied into LatLonPoint values, and the result
                // arrives in routeSearchListener.
                routeSearcher.searchBusRoute(
                        new LatLonPoint(startPoint.getLatitude(),startPoint.getLongitude()),
                        new LatLonPoint(endPoint.getLatitude(),endPoint.getLongitude()),
                        routeStrategy, city);
            }else{
                // Without a city no search is issued and the callback never runs. The dialog is
                // closed here, and the previous strategy is restored.
                ProgressDialogUtils.dismissDialog();
                routeStrategy = previousStrategy;
                UserConfigManager.getInstance().getUserPreferences().setBusCalc(previousStrategy);
                ToastUtils.showMessage(this,"无法获取当前城市信息，算路失败");
            }


        } else {
            // 没有算路，显示原来的选中值
            routeStrategy = previousStrategy;
            // When the request check fails, no dialog was shown, so only the strategy is restored.
            UserConfigManager.getInstance().getUserPreferences().setBusCalc(previousStrategy);
        }
    }



    /**
     * 算路前检查相应算路策略是否有缓存的结果, 如果有则直接刷列表，否则进行算路
     *
     * @return boolean 是否有缓存的查询结果
     */
    public boolean hasCachedResult() {
        // Reads with routeStrategy, so the click handler must assign the new code before calling
        // this.
        BusRouteResult result = (BusRouteResult) RouteManager.getInstance().getBusResultMap().get(routeStrategy);
        return result != null;
    }

    /**
     * 更新tab状态
     */
    public void updateTabStyles() {
        // Styling follows the preference, not routeStrategy, and the two are kept equal. A code
        // other than 3, 2 or 0 matches no case and leaves the tabs as they were.
        int type = UserConfigManager.getInstance().getUserPreferences().getBusCalc();
        switch (type) {
            case 3:
                // Each case puts one underline and one label in the theme colour and clears the
                // other two, so exactly one tab looks active.
                walkLine.setBackgroundColor(getResources().getColor(R.color.theme_color));
                travelLine.setBackgroundDrawable(null);
                noSubwayLine.setBackgroundDrawable(null);
                walkTextView.setTextColor(getResources().getColor(R.color.theme_color));
                travelTextView.setTextColor(getResources().getColor(R.color.popup_btn_text_color));
                timeTextView.setTextColor(getResources().getColor(R.color.popup_btn_text_color));
                break;
            case 2:
                walkLine.setBackgroundDrawable(null);
                travelLine.setBackgroundColor(getResources().getColor(R.color.theme_color));
                noSubwayLine.setBackgroundDrawable(null);
                walkTextView.setTextColor(getResources().getColor(R.color.popup_btn_text_color));
                travelTextView.setTextColor(getResources().getColor(R.color.theme_color));
                timeTextView.setTextColor(getResources().getColor(R.color.popup_btn_text_color));
                break;
            case 0:
                walkLine.setBackgroundDrawable(null);
                travelLine.setBackgroundDrawable(null);
                noSubwayLine.setBackgroundColor(getResources().getColor(R.color.theme_color));
                walkTextView.setTextColor(getResources().getColor(R.color.popup_btn_text_color));
                travelTextView.setTextColor(getResources().getColor(R.color.popup_btn_text_color));
                timeTextView.setTextColor(getResources().getColor(R.color.theme_color));
                break;
        }
    }

}
