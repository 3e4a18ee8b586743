/*
 * Plain holder for one parsed address result: an int type, a GeoPoint and an AddressComponent,
 * filled in by setters after parsing. Fields start at 0 and null until set, and the final
 * accessors cannot be overridden.
 */
package com.uu.search.addr.bean;

import com.uu.common.geometry.bean.GeoPoint;

/**
 * 解析地址返回数据
 *
 */
public class AddrInfo {
	
	/**
	 * 类型
	 */
	private int type;
	
	/**
	 * 坐标点
	 */
	private GeoPoint point;
	
	/**
	 * 地址组成
	 */
	private AddressComponent component;

    public final void setPoint(GeoPoint point) {
        this.point = point;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final AddressComponent getComponent() {
        return component;
    }

    public final void setComponent(AddressComponent component) {
        this.component = component;
    }
}
