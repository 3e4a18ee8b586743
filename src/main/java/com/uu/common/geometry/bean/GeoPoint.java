package com.uu.common.geometry.bean;

import java.io.Serializable;

/**
 * 地理点类
 * 
 */
public class GeoPoint implements Serializable{

    /**
     * 纬度
     */
    public int latitude;

    /**
     * 经度
     */
    public int longitude;

    @Override
	public Object clone() throws CloneNotSupportedException {
		// This delegates to copy() and does not call super.clone(), so CloneNotSupportedException
		// is never thrown here.
		return copy();
	}

    /**
     * <Function>GeoPoint</Function> GeoPoint类的构造函数
     *
     * @param nLatitude  纬度
     * @param nLongitude 经度
     */
    public GeoPoint(int nLatitude, int nLongitude) {
        this.latitude = nLatitude;
        this.longitude = nLongitude;
    }

    /**
     * <Function>GeoPoint</Function>用已有GeoPoint生成一个新的GeoPoint
     * @param geoPoint
     */
    public GeoPoint(GeoPoint geoPoint) {
    	// A null source leaves both fields at 0.
    	if (null != geoPoint) {
            this.latitude = geoPoint.latitude;
            this.longitude = geoPoint.longitude;
    	}
    }

    /**
     * <Function>hashCode</Function>
     */
    @Override
    public int hashCode() {
        // Hashing the toString text keeps equal latitude and longitude on equal hash codes, which
        // matches equals.
        return this.toString().hashCode();
    }

    /**
     * <Function>toString</Function>
     *
     * @return 地理点的经纬度
     */
    @Override
    public String toString() {
        return "GeoPoint: Latitude: " + latitude + ", Longitude: " + longitude;
    }
    /**
     * <Function>copyFrom</Function>将参数点的值复制给本点
     *
     * @param src 参数点
     */
    public final void copyFrom(GeoPoint src) {
        if (src != null) {
            this.longitude = src.longitude;
            this.latitude = src.latitude;
        }
    }

    /**
     * <Function>equals</Function>判断参数点与本点相等
     *
     * @param obj 参数点
     * @return 如果参数点的经纬度与本点相等，返回true，否则返回false
     */
    @Override
    public boolean equals(Object obj) {
        // A non-GeoPoint argument returns false.
        return obj instanceof GeoPoint && (latitude == ((GeoPoint) obj).latitude && longitude == ((GeoPoint) obj).longitude);

    }

    /**
     * 复制本点
     * 
     * @return 新的点
     */
    public final GeoPoint copy() {
        return new GeoPoint(this);
    }

    /**
     * 判断是否为第一象限点
     * 
     * @return 经纬度都大于0为true 否则为false
     */
    public final boolean isPositive() {
        // Points on an axis (a value of 0) are not counted as positive.
        return longitude > 0 && latitude > 0;
    }
}
