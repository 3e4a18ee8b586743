package com.uu.view;

import com.uu.common.geometry.bean.GeoPoint;

/**
 * 地图MapView事件的回调接口
 */
public interface IMapViewListener {

    /**
     * 地图单点点击
     * @param pixel 点击的位置
     */
    void onMapClick(GeoPoint pixel);

    /**
     * 地图POI点被选中后
     * @param poi POI的对象
     */
    void onPoiPicked(MapPickPOI poi);

    /**
     * 地图POI被收起后
     * @param poi POI的对象
     */
    void onPoiDeselected(MapPickPOI poi);
    
    /**
     * 地图滑动
     */
    void onMapMoved();

    /**
     * 地图缩放
     */
    void onMapZoomed();

    /**
     * 地图绘制完成
     */
    void onMapReady();
}
