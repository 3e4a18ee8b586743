package com.uu.uunavi.biz.map;

import com.uu.common.geometry.bean.GeoPoint;

/**
 * 显示地图元素
 *
 * @param <T> 地图元素对象
 */
public interface MapDisplayElementProxy<T> {

    /**
     * 获取地图元素的地理坐标
     *
     * @param t 地图元素对象
     * @return 地理坐标
     */
    public GeoPoint toGeoPoint(T t);

}
