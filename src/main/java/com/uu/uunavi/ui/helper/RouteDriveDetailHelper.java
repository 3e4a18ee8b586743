/*
 * Backs the route detail screen. getDetailList fetches the detail entries for selectedIndex from
 * RouteGuideBusiness on every call, so setSelectedIndex must run first, and the index defaults to
 * 0. onFinishPage lets the base helper finish its own handling and then closes the activity.
 */
package com.uu.uunavi.ui.helper;

import com.uu.guide.RouteGuideBusiness;
import com.uu.guide.bean.DriveRouteDetailInfo;
import com.uu.uunavi.biz.route.RouteDriveCalcManager;
import com.uu.uunavi.biz.route.RouteGuideManager;
import com.uu.uunavi.ui.RouteDriveDetailActivity;

import java.util.ArrayList;

/**
 * 驾车详情helper.
 * 
 * 
 */
public class RouteDriveDetailHelper extends BaseRouteGuideHelper {

    /** 路线计算Manager. **/
    private RouteDriveCalcManager calcManager;
    /** 路线引导Manager. **/
    private RouteGuideManager guideManager;
    /** 该页面的activity. **/
    private RouteDriveDetailActivity activity;
    /** 当前已选的路线序号. **/
    private int selectedIndex;

    /** * 构造函数. * @param activity1 当前界面activity */
    public RouteDriveDetailHelper(final RouteDriveDetailActivity activity1) {
        super(activity1);
        activity = activity1;
        // Both managers are only created and stored, and no method in this class calls them.
        calcManager = new RouteDriveCalcManager();
        guideManager = new RouteGuideManager();
    }

    /**
     * 获取当前界面显示内容.
     * 
     * @return 驾车路线详细信息
     */
    public final ArrayList<DriveRouteDetailInfo> getDetailList() {
        // 获取路线详细信息
        ArrayList<DriveRouteDetailInfo> routeDetailInfoData = RouteGuideBusiness
                .getRouteDetails(selectedIndex);

        // The list from getRouteDetails is returned as is, with no null check or filtering.
        return routeDetailInfoData;
    }

    @Override
    public final void onFinishPage() {
        super.onFinishPage();
        // The activity closes only after the base class's onFinishPage has run.
        activity.finish();
    }

    /**
     * @return the selectedIndex
     */
    public final int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * @param selectedIndex
     *            the selectedIndex to set
     */
    public final void setSelectedIndex(final int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

}
