/*
 * Pairs a name with a point for one park stop in a DriveRouteCalcInfo; both getters can return
 * null, since nothing is defaulted.
 */
package com.uu.guide.bean;

import com.uu.common.geometry.bean.GeoPoint;

public class RouteCalcParkPoint
{
	private String m_Name;
	private GeoPoint m_Point;

	public final String getName()
	{
		return m_Name;
	}

	public final void setName(String value)
	{
		m_Name = value;
	}

	public final GeoPoint getPoint()
	{
		return m_Point;
	}

	public final void setPoint(GeoPoint value)
	{
		m_Point = value;
	}
}
