/*
 * Holds a start and an end point with matching start and end indexes; both indexes start at -1
 * until set. The fields are package-private, so code in this package can read a null point
 * directly, while the getters replace null with a stored (0, 0) point.
 */
package com.uu.guide.bean;

import com.uu.common.geometry.bean.GeoPoint;

public class RestGuideRouteRect
{
	GeoPoint startPoint = null;
	GeoPoint endPoint = null;
	int startIndex = -1;
	int endIndex = -1;

	public final GeoPoint getStartPoint()
	{
		if (null == startPoint)
		{
			startPoint = new GeoPoint(0, 0);
		}
		return startPoint;
	}

	public final void setStartPoint(GeoPoint value)
	{
		startPoint = value;
	}

	public final GeoPoint getEndPoint()
	{
		if (null == endPoint)
		{
			endPoint = new GeoPoint(0, 0);
		}
		return endPoint;
	}

	public final void setEndPoint(GeoPoint value)
	{
		endPoint = value;
	}

	public final int getStartIndex()
	{
		return startIndex;
	}

	public final void setStartIndex(int value)
	{
		startIndex = value;
	}

	public final int getEndIndex()
	{
		return endIndex;
	}

	public final void setEndIndex(int value)
	{
		endIndex = value;
	}
}
