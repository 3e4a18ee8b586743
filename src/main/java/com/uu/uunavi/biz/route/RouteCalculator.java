/*
 * Starts asynchronous walking and bus route searches through the map library's RouteSearch, and by
 * default handles their results itself. The one-argument constructor registers the built-in
 * listener. On success that listener closes the progress dialog, stores the result in the
 * RouteManager singleton, opens the matching list screen and saves the destination to history on a
 * background task; on failure it shows a toast. The two-argument constructor registers the
 * caller's listener in its place. Each search method returns before any result arrives, so screens
 * open only later, from the callback.
 */
package com.uu.uunavi.biz.route;

import android.content.Context;
import android.content.Intent;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.RouteSearch.BusRouteQuery;
import com.amap.api.services.route.RouteSearch.FromAndTo;
import com.amap.api.services.route.RouteSearch.OnRouteSearchListener;
import com.amap.api.services.route.RouteSearch.WalkRouteQuery;
import com.amap.api.services.route.WalkRouteResult;
import com.uu.uunavi.R;
import com.uu.uunavi.app.RouteManager;
import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.biz.history2.HistoryDestinationRemote;
import com.uu.uunavi.biz.history2.HistoryDestinationSync;
import com.uu.uunavi.threading.TaskExecutor;
import com.uu.uunavi.ui.RouteBusAllRouteListActivity;
import com.uu.uunavi.ui.RouteWalkDetailListActivity;
import com.uu.uunavi.util.geo.ProgressDialogUtils;
import com.uu.uunavi.util.geo.ToastUtils;
import com.uu.uunavi.util.route2.RouteHelper;

public class RouteCalculator {
	private RouteSearch routeSearch;
	private Context context;

    /**
     * Default callbacks use the context field both to start screens and to show toasts, so that
     * context must be able to start activities. Drive and ride results are ignored.
     */
    private OnRouteSearchListener routeSearchListener = new OnRouteSearchListener() {

        @Override
        public void onBusRouteSearched(BusRouteResult result, int errorCode) {
            ProgressDialogUtils.dismissDialog();
            // Only code 1000 counts as success; any other code shows the generic failure toast. A
            // success with a null or empty path list shows the no-suitable-route toast instead.
            if (errorCode == 1000) {
                if (result.getPaths() != null && result.getPaths().size() > 0) {

                    RouteManager routeManager = RouteManager.getInstance();
                    int routeType = UserConfigManager.getInstance().getUserPreferences().getBusCalc();
                    // The result is stored under the current bus strategy before the list screen
                    // starts, so that screen can read it.
                    routeManager.getBusResultMap().put(routeType, result);
                    Intent intent = new Intent(context, RouteBusAllRouteListActivity.class);
                    // CLEAR_TOP reuses a list screen already in the task and closes screens above
                    // it, so repeated searches do not stack copies.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);

                    TaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // History is saved off the main thread, unless the destination is
                            // a saved place.
                            if (!RouteHelper.isCurrentPlaceSaved()) {
                                RouteHelper.saveHistory(new HistoryDestinationRemote(), context, HistoryDestinationSync.getInstance());
                            }
                        }
                    });
                } else {
                    ToastUtils.showResource(context, R.string.system_no_found_suit_route);
                }
            } else {
                ToastUtils.showResource(context, R.string.route_calc_failed);
            }
        }

        @Override
        public void onDriveRouteSearched(DriveRouteResult result, int rCode) {

        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
            ProgressDialogUtils.dismissDialog();
            // Unlike the bus branch, any result with code 1000 is stored and shown without
            // checking its paths.
            if (errorCode == 1000) {
                RouteManager.getInstance().setWalkResult(result);
                Intent intent = new Intent(context, RouteWalkDetailListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (!RouteHelper.isCurrentPlaceSaved()) {
                            RouteHelper.saveHistory(new HistoryDestinationRemote(), context, HistoryDestinationSync.getInstance());
                        }
                    }
                });
            } else {
                ToastUtils.showResource(context, R.string.route_calc_failed);
            }

        }

        @Override
        public void onRideRouteSearched(RideRouteResult result, int rCode) {

        }
	};



	public RouteCalculator(Context context) {
		this.context = context;
		routeSearch = new RouteSearch(context);
		routeSearch.setRouteSearchListener(routeSearchListener);
	}

	/**
	 * The parameter shadows the field, so the built-in handlers are not registered. The caller's
	 * listener must dismiss the dialog and open screens itself.
	 */
	public RouteCalculator(Context context, OnRouteSearchListener routeSearchListener) {
		this.context = context;
		routeSearch = new RouteSearch(context);
		routeSearch.setRouteSearchListener(routeSearchListener);
	}

	/**
	 * Returns at once; the outcome reaches whichever listener the constructor registered.
	 */
	public void searchWalkRoute(LatLonPoint start, LatLonPoint end) {
        FromAndTo fromAndTo = new FromAndTo(start, end);
        WalkRouteQuery walkQuery = new WalkRouteQuery(fromAndTo, 0);
		routeSearch.calculateWalkRouteAsyn(walkQuery);
	}

    /**
     * <p>发起公交路径规划的查询处理</p>
     * @param start 路线规划的起点
     * @param end 路线规划的终点
     * @param city_code 所在城市的城市编码
     * @param busMode 换乘策略
     */
    public void searchBusRoute(LatLonPoint start, LatLonPoint end, int busMode, String city_code) {
        //初始化起点和终点
        FromAndTo fromAndTo_transit = new FromAndTo(start,end);
        // Fixed night flag for the BusRouteQuery; busMode and city_code are passed through
        // unchanged.
        int nightFlag_transit = 1;
        //构造公交路径规查询条件
        BusRouteQuery query_transit = new BusRouteQuery(fromAndTo_transit, busMode
                , city_code, nightFlag_transit);
        //发起异步路径规划请求
        routeSearch.calculateBusRouteAsyn(query_transit);  // 异步路径规划公交模式查询
    }

}
