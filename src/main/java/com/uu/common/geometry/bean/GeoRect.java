/*
 * Represents an axis-aligned box in integer latitude and longitude by two corner GeoPoints, with
 * queries for containment, intersection and overlap and methods that grow it. contains,
 * containsPoint, overlaps, union(GeoRect), include and getCenter read leftBottom as holding the
 * smaller longitude and latitude, while intersects and union(GeoPoint) take the min and max of
 * both corners themselves. The int setters, include, union(GeoRect) and copyFrom change the
 * existing corner objects in place, whereas union(GeoPoint) and the corner setters swap in other
 * objects.
 */
package com.uu.common.geometry.bean;

/**
 * 地图矩形
 */

public class GeoRect {
	// / <summary>
	// / 对角点，左下角
	// / </summary>
	GeoPoint leftBottom;
	// / <summary>
	// / 对角点，右上角
	// / </summary>
	GeoPoint rightTop;

	/**
	 * Both corners start as separate origin points, so the in-place setters never make one corner
	 * change the other.
	 */
	public GeoRect() {
		leftBottom = new GeoPoint(0, 0);
		rightTop = new GeoPoint(0, 0);
	}

	public GeoRect(GeoPoint geoLeftBottom, GeoPoint geoRightTop) {
        //参数错误
        if( null == geoLeftBottom || null == geoRightTop ) {
            leftBottom  = new GeoPoint( 0, 0);
            rightTop    = new GeoPoint( 0, 0);
            return;
        }

        // The given points themselves are stored, not copies, so later setLeft or setTop calls
        // also change the caller's points, and changes to those points show up here.
        this.leftBottom = geoLeftBottom;
        this.rightTop   = geoRightTop;
	}

	/**
	 * 构造函数
	 * 
	 * @param left
	 *            矩形的左
	 * @param top
	 *            矩形的上
	 * @param right
	 *            矩形的右
	 * @param bottom
	 *            矩形的下
	 */
	public GeoRect(int left, int top, int right, int bottom) {
		// GeoPoint takes latitude first, so bottom and top are latitudes and left and right are
		// longitudes: GeoRect(20, 40, 30, 10) gives leftBottom (lat 10, lon 20) and rightTop (lat
		// 40, lon 30).
		this.leftBottom = new GeoPoint(bottom, left);
		this.rightTop = new GeoPoint(top, right);
	}

	/**
	 * 构造函数
	 * 
	 * @param lrect
	 */
	public GeoRect(GeoRect lrect) {
	 	if (null == lrect) 
        {
            this.leftBottom = new GeoPoint( 0,0);
            this.rightTop   = new GeoPoint( 0,0);
        }
        else
        {
            // Corner values go into new points, so the new box shares no objects with lrect.
            this.leftBottom = new GeoPoint(lrect.leftBottom);
            this.rightTop = new GeoPoint(lrect.rightTop);
        }
	}

	/**
	 * Returns the live corner object; changing its fields changes this box.
	 */
	public final GeoPoint getLeftBottom() {
		return  leftBottom;
	}

	/**
	 * Replaces the corner reference; a null here makes the int getters and setters throw
	 * NullPointerException.
	 */
	public final void setLeftBottom(GeoPoint leftBottom) {
		this.leftBottom = leftBottom;
	}

	public final GeoPoint getRightTop() {
		return rightTop;
	}

	public final void setRightTop(GeoPoint rightTop) {
		this.rightTop = rightTop;
	}

	/**
	 * 
	 * <Function>Left</Function>获取矩形左边经度
	 * 
	 * @return 矩形左边经度
	 * 
	 */
	public final int getLeft() {
		return leftBottom.longitude;
	}

	/**
	 * 
	 * <Function>Right</Function>获取矩形右边经度
	 * 
	 * @return 矩形右边经度
	 * 
	 */
	public final int getRight() {
		return rightTop.longitude;
	}

	/**
	 * 
	 * <Function>Top</Function>获取矩形上边纬度
	 * 
	 * @return 矩形上边纬度
	 * 
	 */
	public final int getTop() {
		return rightTop.latitude;
	}

	/**
	 * 
	 * <Function>Bottom</Function>获取矩形下边纬度
	 * 
	 * @return 矩形下边纬度
	 * 
	 */
	public final int getBottom() {
		return leftBottom.latitude;
	}

	/**
	 * 
	 * <Function>Left</Function>设置矩形左边经度
	 * 
	 * @parm left 矩形左边经度
	 * 
	 */
	public final void setLeft(int left) {
		this.leftBottom.longitude = left;
	}

	/**
	 * 
	 * <Function>Right</Function>设置矩形右边经度
	 * 
	 * @parm right 矩形右边经度
	 * 
	 */
	public final void setRight(int right) {
		this.rightTop.longitude = right;
	}

	/**
	 * 
	 * <Function>Top</Function>设置矩形上边纬度
	 * 
	 * @parm top 矩形上边纬度
	 * 
	 */
	public final void setTop(int top) {
		this.rightTop.latitude = top;
	}

	/**
	 * 
	 * <Function>Bottom</Function>设置矩形下边纬度
	 * 
	 * @parm bottom 矩形下边纬度
	 * 
	 */
	public final void setBottom(int bottom) {
		this.leftBottom.latitude = bottom;
	}

	/**
	 * 扩大矩形以包含给定的点 (the corners are put in order first)
	 */
	public final void union(GeoPoint point) {
		if (point == null) {
			return;
		}
		// Orders the corners before widening: with leftBottom (lat 10, lon 20), rightTop (lat 0,
		// lon 5) and point (lat 3, lon 30), left = 5, right = 30, bottom = 0 and top = 10.
		int left = Math.min(Math.min(leftBottom.longitude, rightTop.longitude), point.longitude);
		int right = Math.max(Math.max(leftBottom.longitude, rightTop.longitude), point.longitude);
		int bottom = Math.min(Math.min(leftBottom.latitude, rightTop.latitude), point.latitude);
		int top = Math.max(Math.max(leftBottom.latitude, rightTop.latitude), point.latitude);
		// New corner objects are made, so points obtained earlier from getLeftBottom or passed to
		// the constructor no longer track this box.
		leftBottom = new GeoPoint(bottom, left);
		rightTop = new GeoPoint(top, right);
	}

	/**
	 * 
	 * <Function>Intersects</Function>判断两个矩形及其边界是否存在交集
	 * 
	 * @param rect
	 *            待判断矩形
	 * 
	 * @return true或者false
	 * 
	 */
	public final boolean intersects(GeoRect rect) {
		// Takes min and max of each box's corners, so unordered corners work; the comparisons are
		// inclusive, so boxes that only share an edge or a corner count as intersecting. rect must
		// be non-null.
		return (Math.min(leftBottom.longitude, rightTop.longitude) <= Math
				.max(rect.leftBottom.longitude, rect.rightTop.longitude))
				&& (Math
						.min(rect.leftBottom.longitude, rect.rightTop.longitude) <= Math
						.max(leftBottom.longitude, rightTop.longitude))
				&& (Math
						.min(leftBottom.latitude, rightTop.latitude) <= Math
						.max(rect.leftBottom.latitude, rect.rightTop.latitude))
				&& (Math
						.min(rect.leftBottom.latitude, rect.rightTop.latitude) <= Math
						.max(leftBottom.latitude, rightTop.latitude));
	}

	@Override
	public String toString() {
		// Longitude comes before latitude in each pair, e.g. LB:20,10RT:30,40 for the box built by
		// GeoRect(20, 40, 30, 10).
		return new String("LB:" + leftBottom.longitude + ","
				+ leftBottom.latitude + "RT:" + rightTop.longitude + ","
				+ rightTop.latitude);
	}

	/**
	 * 
	 * <Function>CopyFrom</Function>复制给定矩形的左右经度，上下纬度
	 * 
	 * @param rhs
	 *            给定矩形
	 */
	public final void copyFrom(GeoRect rhs) {
		if (null != rhs) {
			// Values are copied into this box's own corner objects, so nothing is shared with rhs
			// afterwards.
			this.leftBottom.copyFrom(rhs.leftBottom);
			this.rightTop.copyFrom(rhs.rightTop);
		}
	}

	/**
	 * 
	 * <Function>Contains</Function>判断给定矩形是否完全被本矩形包含
	 * 
	 * @param geoRect
	 *            给定矩形
	 * @return 如果给定矩形完全被本矩形包含，返回true，否则返回false
	 * 
	 */
	public final boolean contains(GeoRect geoRect) {
		// Inclusive on all four sides, so a box contains itself; geoRect must be non-null.
		return (this.leftBottom.longitude <= geoRect.leftBottom.longitude
				&& this.rightTop.longitude >= geoRect.rightTop.longitude
				&& this.leftBottom.latitude <= geoRect.leftBottom.latitude && this.rightTop.latitude >= geoRect.rightTop.latitude);
	}

	/**
	 * 
	 * <Function>ContainsPt</Function>判断点是否在矩形内
	 * 
	 * @param geoLongitude
	 *            点经度
	 * @param geoLatitude
	 *            点纬度
	 * @return true或者false
	 * 
	 */
	public final boolean containsPoint(int geoLongitude, int geoLatitude) {
		// Edges count as inside: with left 20 and right 30, longitude 30 passes.
		return (this.leftBottom.longitude <= geoLongitude
				&& this.rightTop.longitude >= geoLongitude
				&& this.leftBottom.latitude <= geoLatitude && this.rightTop.latitude >= geoLatitude);
	}

	/**
	 * 
	 * <Function>OverlapsBounds</Function>判断给定边界是否与本矩形边界相交
	 * 
	 * @param left
	 *            给定边界左边经度
	 * @param bottom
	 *            给定边界下边纬度
	 * @param right
	 *            给定边界右边经度
	 * @param top
	 *            给定边界上边纬度
	 * @return 相交返回true，否则返回false
	 * 
	 */
	public final boolean overlapsBounds(int left, int bottom, int right, int top) {
		return (leftBottom.longitude < right && left < rightTop.longitude
				&& rightTop.latitude > top && bottom > leftBottom.latitude);
	}

	/**
	 * 
	 * <Function>Overlaps</Function>判断两矩形内部是否存在交集
	 * 
	 * @param left
	 *            待判断矩形
	 * @param right
	 *            待判断矩形
	 * @return 有交集返回true，否则返回false
	 * 
	 */
	public static boolean overlaps(GeoRect left, GeoRect right) {
		// Strict comparisons, so boxes that only touch along an edge do not overlap, unlike
		// intersects.
		return ((left.leftBottom.longitude < right.rightTop.longitude && right.leftBottom.longitude < left.rightTop.longitude) && ((left.rightTop.latitude > right.leftBottom.latitude) && (right.rightTop.latitude > left.leftBottom.latitude)));
	}

	/**
	 * 
	 * <Function>Union</Function>求本矩形与给定矩形并集
	 * 
	 * @param geoRect
	 *            给定矩形
	 * 
	 */
	public final void union(GeoRect geoRect) {
		if (null != geoRect) {
			// Widens each side in place, one at a time, reading geoRect's corners as already
			// ordered.
			if (leftBottom.longitude > geoRect.leftBottom.longitude)
				leftBottom.longitude = geoRect.leftBottom.longitude;
			if (rightTop.longitude < geoRect.rightTop.longitude)
				rightTop.longitude = geoRect.rightTop.longitude;
			if (leftBottom.latitude > geoRect.leftBottom.latitude)
				leftBottom.latitude = geoRect.leftBottom.latitude;
			if (rightTop.latitude < geoRect.rightTop.latitude)
				rightTop.latitude = geoRect.rightTop.latitude;

		}
	}

	/**
	 * 
	 * <Function>Include</Function>向本矩形添加点
	 * 
	 * @param geoPoint
	 *            添加的点
	 */
	public final void include(GeoPoint geoPoint) {
		// Same widening as union(GeoRect) for one point. A default box keeps the origin: including
		// (lat 5, lon 5) gives leftBottom (0, 0) and rightTop (5, 5).
		if (geoPoint != null) {
			if (leftBottom.longitude > geoPoint.longitude)
				leftBottom.longitude = geoPoint.longitude;
			if (rightTop.longitude < geoPoint.longitude)
				rightTop.longitude = geoPoint.longitude;
			if (leftBottom.latitude > geoPoint.latitude)
				leftBottom.latitude = geoPoint.latitude;
			if (rightTop.latitude < geoPoint.latitude)
				rightTop.latitude = geoPoint.latitude;
		}
	}

	/**
	 * 
	 * <Function>Center</Function>获取矩形中心点的经纬度
	 * 
	 * @return 矩形中心点经纬度
	 */
	public final GeoPoint getCenter() {
		// The shift halves with rounding toward negative infinity: left -3 and right 0 give center
		// longitude -3 + (3 >> 1) = -2.
		return new GeoPoint(leftBottom.latitude + ((rightTop.latitude - leftBottom.latitude) >> 1), leftBottom.longitude + ((rightTop.longitude - leftBottom.longitude) >> 1));
	}

	/**
	 * 
	 * <Function>operator==</Function>判断本矩形与给定矩形相等
	 * 
	 * @param object
	 *            给定矩形
	 * @return 相等返回true，否则返回false
	 */
	@Override
	public boolean equals(Object object) {
		if (object != null && object instanceof GeoRect) {
			GeoRect box = (GeoRect) object;
			// Equal when both corners match by latitude and longitude through GeoPoint.equals.
			return this.leftBottom.equals(box.leftBottom) && this.rightTop.equals(box.rightTop);
		}
		return false;
	}
}
