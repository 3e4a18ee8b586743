/*
 * Holds the state of the nearby-parking preview screen: the parking search results, their numbered
 * markers and display proxy, the start and end point overlay, the recommended drive routes with
 * the selected route's details and index, and the route layer. It only stores references through
 * getters and setters, with no logic linking the fields. Callers therefore keep the fields
 * consistent, for example by updating index together with routeCalcInfo.
 */
package com.uu.uunavi.ui.vo.park;

import com.uu.guide.bean.DriveAllRouteInfo;
import com.uu.guide.bean.DriveRouteCalcInfo;
import com.uu.search.poi.bean.PoiInfo;
import com.uu.uunavi.biz.bo.CalcPointOverlayBO;
import com.uu.uunavi.biz.bo.RouteOverlayBO;
import com.uu.uunavi.biz.map.MapDisplayElementProxy;
import com.uu.uunavi.biz.map.overlay.NumberedOverlay;

import java.util.ArrayList;

/**
 * 周边停车场查询预览页面
 */

public class ParkingNearByVO {

    //周边停车场数据集合
    private ArrayList<PoiInfo> poiList;
    //周边停车场数字标注
    private NumberedOverlay numberedOverlay;
    //周边停车场POI显示元素
    private MapDisplayElementProxy<PoiInfo> poiProxy;
    //起始点标注
    private CalcPointOverlayBO calcPointOverlay;
    //推荐路线
    private DriveAllRouteInfo allRouteInfo;
    //路线详情
    private DriveRouteCalcInfo routeCalcInfo;
    //当前选中的路线索引
    private int index;
    //路线图层
    private RouteOverlayBO routeOverlay;
    /**
     * Plain flag that defaults to false; nothing in this class reads or changes it except its
     * accessors.
     */
    private boolean visible;

    /**
     * Returns the stored list itself, so changes made through it are seen by every holder of this
     * object.
     */
    public final ArrayList<PoiInfo> getPoiList() {
        return poiList;
    }

    public final void setPoiList(ArrayList<PoiInfo> poiList) {
        this.poiList = poiList;
    }

    public final NumberedOverlay getNumberedOverlay() {
        return numberedOverlay;
    }

    public final void setNumberedOverlay(NumberedOverlay numberedOverlay) {
        this.numberedOverlay = numberedOverlay;
    }

    public final MapDisplayElementProxy<PoiInfo> getPoiProxy() {
        return poiProxy;
    }

    public final void setPoiProxy(MapDisplayElementProxy<PoiInfo> poiProxy) {
        this.poiProxy = poiProxy;
    }

    public final CalcPointOverlayBO getCalcPointOverlay() {
        return calcPointOverlay;
    }

    public final void setCalcPointOverlay(CalcPointOverlayBO calcPointOverlay) {
        this.calcPointOverlay = calcPointOverlay;
    }

    public final DriveRouteCalcInfo getRouteCalcInfo() {
        return routeCalcInfo;
    }

    public final void setRouteCalcInfo(DriveRouteCalcInfo routeCalcInfo) {
        this.routeCalcInfo = routeCalcInfo;
    }

    public final DriveAllRouteInfo getAllRouteInfo() {
        return allRouteInfo;
    }

    public final void setAllRouteInfo(DriveAllRouteInfo allRouteInfo) {
        this.allRouteInfo = allRouteInfo;
    }

    public final int getIndex() {
        return index;
    }

    /**
     * Stored without checking it against the number of routes in allRouteInfo.
     */
    public final void setIndex(int index) {
        this.index = index;
    }

    public final RouteOverlayBO getRouteOverlay() {
        return routeOverlay;
    }

    public final void setRouteOverlay(RouteOverlayBO routeOverlay) {
        this.routeOverlay = routeOverlay;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

}
