/*
 * An axis-aligned map rectangle built from two GeoPoint corners, read and changed through edge
 * getters and setters that map left and right to longitude and bottom and top to latitude.
 * intersects and contains(int, int) take min/max of the corners, so corner order does not matter
 * for them, while contains(GeoRect) and getCenter take the corners as stored. extend and copyFrom
 * write into the existing corner objects rather than replacing them. The static intersects adds a
 * null check before using the instance test.
 */
package com.solvevel.android.util;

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

	public GeoRect() {
		leftBottom = new GeoPoint(0, 0);
		rightTop = new GeoPoint(0, 0);
	}

	/**
	 * The given points are stored as they are, not copied, so later setLeft, extend or copyFrom
	 * calls on this rectangle also change the caller's GeoPoint objects.
	 */
	public GeoRect(GeoPoint geoLeftBottom, GeoPoint geoRightTop) {
        //参数错误
        if( null == geoLeftBottom || null == geoRightTop ) {
            leftBottom  = new GeoPoint( 0, 0);
            rightTop    = new GeoPoint( 0, 0);
            return;
        }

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
		// GeoPoint takes latitude first, so bottom and top become the latitudes and left and right
		// the longitudes; for example (left 3, top 9, right 7, bottom 1) gives LB (lat 1, lon 3)
		// and RT (lat 9, lon 7).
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
            // Builds new corner points, so the new rectangle shares no state with lrect.
            this.leftBottom = new GeoPoint(lrect.leftBottom);
            this.rightTop = new GeoPoint(lrect.rightTop);
        }
	}

	/**
	 * Returns the corner object itself, so changing it changes this rectangle.
	 */
	public final GeoPoint getPointLB() {
		return  leftBottom;
	}

	public final void setPointLB(GeoPoint leftBottom) {
		this.leftBottom = leftBottom;
	}

	public final GeoPoint getPointRT() {
		return rightTop;
	}

	public final void setPointRT(GeoPoint rightTop) {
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
		// Each axis checks that the ranges overlap, with touching edges counting as overlap; for
		// example longitudes [0,10] and [10,20] give 0 <= 20 and 10 <= 10, so they intersect when
		// the latitudes also overlap.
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

	/**
	 * 是否与左、上、右、下为给定值的矩形相交
	 */
	public final boolean intersects(int left, int top, int right, int bottom) {
		// Builds a temporary rectangle with the four-int constructor, so the same argument order
		// applies here.
		return intersects(new GeoRect(left, top, right, bottom));
	}

	/**
	 * 点 (longitude, latitude) 是否在矩形内（含边界）
	 */
	public final boolean contains(int longitude, int latitude) {
		// Both edges are inclusive, and min/max are used, so the test also holds when the corners
		// are stored in reverse order.
		return longitude >= Math.min(leftBottom.longitude, rightTop.longitude)
				&& longitude <= Math.max(leftBottom.longitude, rightTop.longitude)
				&& latitude >= Math.min(leftBottom.latitude, rightTop.latitude)
				&& latitude <= Math.max(leftBottom.latitude, rightTop.latitude);
	}

	/**
	 * 两个矩形是否相交；任一为 null 时不相交
	 */
	public static boolean intersects(GeoRect a, GeoRect b) {
		// Returns false, without throwing, when either rectangle is null.
		return a != null && b != null && a.intersects(b);
	}

	/**
	 * 扩大到包含 rect
	 */
	public final void extend(GeoRect rect) {
		// Widening to both corners of rect covers the whole of rect, provided rect's corners are
		// themselves in lower-left and upper-right order.
		extend(rect.leftBottom);
		extend(rect.rightTop);
	}

	/**
	 * 扩大到包含 point
	 */
	public final void extend(GeoPoint point) {
		// Only grows the rectangle, never shrinks it; a default rectangle at (0,0) extended by the
		// point (lat 5, lon 8) becomes LB (0,0) and RT (5,8), so the origin stays inside.
		leftBottom.longitude = Math.min(leftBottom.longitude, point.longitude);
		leftBottom.latitude = Math.min(leftBottom.latitude, point.latitude);
		rightTop.longitude = Math.max(rightTop.longitude, point.longitude);
		rightTop.latitude = Math.max(rightTop.latitude, point.latitude);
	}

	@Override
	public String toString() {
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
		// Copies values into the existing corner objects, so any GeoPoint shared with this
		// rectangle sees the new values; a null rhs leaves this rectangle unchanged.
		if (null != rhs) {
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
		// Compares LB with LB and RT with RT directly, with no min/max, so the result holds only
		// when both rectangles keep their lower values in leftBottom; geoRect must be non-null.
		return (this.leftBottom.longitude <= geoRect.leftBottom.longitude
				&& this.rightTop.longitude >= geoRect.rightTop.longitude
				&& this.leftBottom.latitude <= geoRect.leftBottom.latitude && this.rightTop.latitude >= geoRect.rightTop.latitude);
	}






	/**
	 * 
	 * <Function>Center</Function>获取矩形中心点的经纬度
	 * 
	 * @return 矩形中心点经纬度
	 */
	public final GeoPoint getCenter() {
		// Half of each span is added to the low corner, and >> 1 rounds down; latitudes 10 to 15
		// give 10 + (5 >> 1) = 12.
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
		// Two rectangles are equal when both corners are equal by GeoPoint.equals, that is, when
		// all four coordinates match.
		if (object != null && object instanceof GeoRect) {
			GeoRect box = (GeoRect) object;
			return this.leftBottom.equals(box.leftBottom) && this.rightTop.equals(box.rightTop);
		}
		return false;
	}
}
