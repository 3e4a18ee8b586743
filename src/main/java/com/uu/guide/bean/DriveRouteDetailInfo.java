/*
 * Describes one entry in a DriveRoute's detail list: a point, an integer type and a name. Both
 * getters replace a null field with a (0, 0) point or an empty string and keep it. clone gives a
 * copy with its own point and name objects.
 */
package com.uu.guide.bean;

import com.uu.common.geometry.bean.GeoPoint;

public class DriveRouteDetailInfo
{

	private GeoPoint m_Point = null;
	private int m_Type = 0;
	private String m_Name = null;

	/**
	 * A null name is copied as null; getName still stores an empty string when it is called.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		DriveRouteDetailInfo RouteDetailInfo = new DriveRouteDetailInfo();
		RouteDetailInfo.m_Type = m_Type;
		RouteDetailInfo.m_Name = (null == m_Name) ? null : new String(m_Name);
		RouteDetailInfo.m_Point = new GeoPoint(m_Point);
		return RouteDetailInfo;
	}

	public final GeoPoint getPoint()
	{
		if (null == m_Point)
		{
			m_Point = new GeoPoint(0, 0);
		}
		return m_Point;
	}

	public final void setPoint(GeoPoint value)
	{
		m_Point = value;
	}

	public final int getType()
	{
		return m_Type;
	}

	public final void setType(int value)
	{
		m_Type = value;
	}

	public final String getName()
	{
		if (null == m_Name)
		{
			m_Name = new String();
		}
		return m_Name;
	}

	public final void setName(String value)
	{
		m_Name = value;
	}
}
