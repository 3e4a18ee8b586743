/*
 * A mutable point that holds latitude and longitude as whole numbers. Equality, hashing and
 * copying all work from those two values; the copy constructor, copyFrom and copy are the ways to
 * duplicate a point, and the setters change it in place.
 */
package com.solvevel.android.util;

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

    /**
     * Returns the result of copy() and never calls Object.clone, so a new point is built through
     * the copy constructor.
     */
    @Override
	public Object clone() throws CloneNotSupportedException {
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
    public final int getLatitude() {
        return latitude;
    }

    public final int getLongitude() {
        return longitude;
    }

    public final void setLatitude(int latitude) {
        this.latitude = latitude;
    }

    public final void setLongitude(int longitude) {
        this.longitude = longitude;
    }

    /**
     * 是否是一个填过的点：经纬度都为 0 的点当作没有
     */
    public final boolean isValid() {
        // Because the test uses &&, a point with only one zero coordinate also counts as not
        // valid; for example (0, 5) returns false.
        return latitude != 0 && longitude != 0;
    }

    /**
     * When geoPoint is null, both fields keep the int default, so the result is the point (0, 0).
     */
    public GeoPoint(GeoPoint geoPoint) {
    	if (null != geoPoint) {
            this.latitude = geoPoint.latitude;
            this.longitude = geoPoint.longitude;
    	}
    }

    @Override
    public int hashCode() {
        // The hash is derived from toString, which contains only the two coordinates, so two
        // points that equals treats as the same get the same hash.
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
        return obj instanceof GeoPoint && latitude == ((GeoPoint) obj).latitude && longitude == ((GeoPoint) obj).longitude;

    }

    /**
     * 复制本点
     * 
     * @return 新的点
     */
    public final GeoPoint copy() {
        // Goes through the copy constructor, so the new point has its own fields and later changes
        // to either point do not affect the other.
        return new GeoPoint(this);
    }

}
