/*
 * Drives the bus route list screen. It reads the start and end names and the calc type from the
 * launching intent into a list VO, and takes the origin and destination points from
 * BusRouteManager's current calc info. From those values it can start a fresh bus calculation.
 * Results reach onCalcFinished once this helper is added to the manager as a listener, so register
 * and unregister calls bracket the calculation. The VO's route index serves both as the calc
 * strategy and as the key for fetching all route infos.
 */
package com.uu.uunavi.ui.helper;

import android.content.Intent;

import com.uu.rm.routematch.MatchingModle;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.route.bo.BusAllRouteInfo;
import com.uu.uunavi.biz.route.bo.BusRouteCalcInfo;
import com.uu.uunavi.biz.route.bus.BusCalcListener;
import com.uu.uunavi.biz.route.bus.BusRouteManager;
import com.uu.uunavi.ui.RouteBusAllRouteListActivity;
import com.uu.uunavi.ui.vo.route.RouteBusAllRouteListVO;

/**
 * 公交全路线列表Helper
 */
public class RouteBusAllRouteListHelper extends BaseRouteCalcHelper implements BusCalcListener {

    private BusRouteManager routeManager;
    private RouteBusAllRouteListVO listVO;
    private RouteBusAllRouteListActivity activity;

    public RouteBusAllRouteListHelper(RouteBusAllRouteListActivity activity) {
        super(activity);
        this.activity = activity;
        routeManager = BusRouteManager.getInstance();
        listVO = new RouteBusAllRouteListVO();
    }

    /**
     * 注册公交计算监听器
     */
    public final void registerCalcListener() {
        routeManager.addCalcListener(this);
    }

    /**
     * 注销公交计算监听器
     */
    public final void unregisterCalcListener() {
        routeManager.removeCalcListener(this);
    }

    /**
     * 读取Intent数据
     */
    public final void loadIntentData() {
        // The intent must carry a startAndEndName array with at least two entries, start name
        // first and end name second; a missing calcType falls back to 2. Origin and destination
        // come from the manager's current calc info, not from the intent.
        Intent intent = activity.getIntent();

        // 起点名称和终点名称
        String[] arr = intent.getStringArrayExtra("startAndEndName");

        // 计算方式
        int calcType = intent.getIntExtra("calcType", 2);

        listVO.setRouteName(arr[0]);
        listVO.setRouteSummary(arr[1]);
        BusRouteCalcInfo info = routeManager.getCalcInfo();
        listVO.setStartPoint(info.getOrigin());
        listVO.setEndPoint(info.getDestination());

        listVO.setRouteIndex(calcType);
    }

    /**
     * 公交线路计算
     * @return 结果码
     */
    public final int startCalc() {
        // A new calc info is built on each call from the VO: the start and end names are passed as
        // origin and destination cities, and the route index as the strategy. The matching model
        // is set to bus before calcRoute, and calcRoute's result code is returned unchanged.
        BusRouteCalcInfo calcInfo = new BusRouteCalcInfo();
        calcInfo.setOrigin(listVO.getStartPoint());
        calcInfo.setDestination(listVO.getEndPoint());
        calcInfo.setOriginCity(listVO.getRouteName());
        calcInfo.setDestinationCity(listVO.getRouteSummary());
        calcInfo.setStrategy(listVO.getRouteIndex());
        BusRouteManager.setMatchingModel(MatchingModle.bus);
        return routeManager.calcRoute(calcInfo);
    }

    /**
     * 选择当前路线
     */
    public final void selectRoute(int selectIndex) {
        routeManager.selectRoute(selectIndex);
    }

    @Override
    public final void setCalcRouteOption(int calcOpiton) {
        listVO.setRouteIndex(calcOpiton);
    }

    @Override
    public final int getCalcRouteOption() {
        return listVO.getRouteIndex();
    }

    /**
     * 获取全部路线信息
     */
    public final BusAllRouteInfo[] getAllRouteInfos() {
        return BusRouteManager.getAllRouteInfos(listVO.getRouteIndex());
    }

    /**
     * 计算完成
     * @param calcID 计算方式 ID
     * @param rslt   0 正常结束 1 失败 2 网络错误
     */
    @Override
    public final void onCalcFinished(int calcID, int rslt) {
        dismissProgressDialog();
        // Any result other than 0, 1 or 2 only closes the progress dialog and shows nothing.
        if (rslt == 0) {
            activity.onCalcSucceeded();
        } else if (rslt == 1) {
            showToastById(activity, R.string.system_no_found_suit_route);
        } else if (rslt == 2) {
            showToastById(activity, R.string.route_calc_rslt_error_net);
        }
    }

    public final RouteBusAllRouteListVO getListVO() {
        return listVO;
    }

    /**
     * The selected list index is kept in the VO's total-time field, and getSelectedIndex reads it
     * back from there.
     */
    public final void setSelectedIndex(int index) {
        listVO.setTotalTime(index);
    }

    public final int getSelectedIndex() {
        return listVO.getTotalTime();
    }
}
