// Stand-in for AMap's navigation SDK class com.amap.api.navi.model.AMapNaviGuide: one manoeuvre of a
// calculated drive path (where it starts, the road name, the distance and time to the next one, the turn icon).
package com.amap.api.navi.model;

public class AMapNaviGuide {
    private NaviLatLng coord;
    private String name;
    private int length;
    private int time;
    private int iconType;

    public AMapNaviGuide(NaviLatLng coord, String name, int length, int time, int iconType) {
        this.coord = coord;
        this.name = name;
        this.length = length;
        this.time = time;
        this.iconType = iconType;
    }

    public NaviLatLng getCoord() {
        return coord;
    }

    public String getName() {
        return name;
    }

    /** 距离, 单位米 */
    public int getLength() {
        return length;
    }

    /** 时间, 单位秒 */
    public int getTime() {
        return time;
    }

    /** 转向图标类型: 2 左转, 3 右转, 4 左前方, 5 右前方, 6 左后方, 7 右后方, 8 掉头, 9 直行, 10 途经点, 15 终点 */
    public int getIconType() {
        return iconType;
    }
}
