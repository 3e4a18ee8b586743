/*
 * Collects the route-wide figures for a drive: start and end points, names and addresses,
 * distance, duration, turn count and the path point list. The point and address getters fill a
 * null field with a new zero point or an empty string and keep it, so they never return null,
 * while names and path points are returned as stored. reset sets the points, figures and addresses
 * back to null or zero, so the next getter call builds fresh defaults; names, path points and the
 * completed flag stay. DriveRoute.reset resets the instance it holds in place.
 */
package com.uu.guide.bean;

import com.uu.common.geometry.bean.GeoPoint;

import java.util.ArrayList;

/**
 *  DriveAllRouteInfo
 *  路线导航过程中总的路线信息
 */
public class DriveAllRouteInfo
{
	private GeoPoint m_StartPoint = null;// 路线起点
	private GeoPoint m_EndPoint = null;// 路线终点
	private String m_StartName;
	private String m_EndName;
	private int m_Distance = 0;// 路线里程
	private int m_Duration = 0;
	private int m_TurnCount = 0;// 剩余路口
	private String m_StartAddress = null;// 起点地址
	private String m_EndAddress = null;// 终点地址

	/**
	 * Not created by this class; it stays null until setPathPoints is called, and the list passed
	 * in is kept, not copied.
	 */
	private ArrayList<GeoPoint> m_PathPoints;
	private boolean m_Completed;

	/**
	 * Copies points and strings into new objects, so the copy never shares them with this one.
	 * Path points and the completed flag are not carried over. Null names and addresses stay null
	 * in the copy.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		DriveAllRouteInfo AllRouteInfo = new DriveAllRouteInfo();

		AllRouteInfo.setStartPoint(new GeoPoint(m_StartPoint));
		AllRouteInfo.setEndPoint(new GeoPoint(m_EndPoint));
		AllRouteInfo.setDistance(m_Distance);
		AllRouteInfo.setDuration(m_Duration);
		AllRouteInfo.setTurnCount(m_TurnCount);
		AllRouteInfo.setStartAddress(null == m_StartAddress ? null : new String(m_StartAddress));
		AllRouteInfo.setEndAddress(null == m_EndAddress ? null : new String(m_EndAddress));
		AllRouteInfo.setStartName(null == m_StartName ? null : new String(m_StartName));
		AllRouteInfo.setEndName(null == m_EndName ? null : new String(m_EndName));

		return AllRouteInfo;
	}

	public final ArrayList<GeoPoint> getPathPoints()
	{
		return m_PathPoints;
	}

	public final void setPathPoints(ArrayList<GeoPoint> pathPoints)
	{
		m_PathPoints = pathPoints;
	}

	public final void setStartName(String StartName)
	{
		this.m_StartName = StartName;
	}

	/**
	 * Returns the stored name, which may be null; unlike the address getters it supplies no
	 * default.
	 */
	public final String getEndName()
	{
		return m_EndName;
	}

	public final void setEndName(String EndName)
	{
		this.m_EndName = EndName;
	}

	public final void reset()
	{
		m_StartPoint = null;
		m_EndPoint = null;
		m_Distance = 0;
		m_Duration = 0;
		m_TurnCount = 0;
		m_StartAddress = null;
		m_EndAddress = null;
	}

	/**
	 * After reset the field is null again, so the first call afterwards stores and returns a new
	 * (0, 0) point, and later calls return that same object.
	 */
	public final GeoPoint getStartPoint()
	{
		if (null == m_StartPoint)
		{
			m_StartPoint = new GeoPoint(0, 0);
		}
		return m_StartPoint;
	}

	public final void setStartPoint(GeoPoint value)
	{
		m_StartPoint = value;
	}

	public final GeoPoint getEndPoint()
	{
		if (null == m_EndPoint)
		{
			m_EndPoint = new GeoPoint(0, 0);
		}
		return m_EndPoint;
	}

	public final void setEndPoint(GeoPoint value)
	{
		m_EndPoint = value;
	}

	public final int getDistance()
	{
		return m_Distance;
	}

	public final void setDistance(int value)
	{
		m_Distance = value;
	}

	public final int getDuration()
	{
		return m_Duration;
	}

	public final void setDuration(int value)
	{
		m_Duration = value;
	}

	public final int getTurnCount()
	{
		return m_TurnCount;
	}

	public final void setTurnCount(int value)
	{
		m_TurnCount = value;
	}

	public final String getStartAddress()
	{
		if (null == m_StartAddress)
		{
			m_StartAddress = new String();
		}
		return m_StartAddress;
	}

	public final void setStartAddress(String value)
	{
		m_StartAddress = value;
	}

	public final String getEndAddress()
	{
		if (null == m_EndAddress)
		{
			m_EndAddress = new String();
		}
		return m_EndAddress;
	}

	public final void setEndAddress(String value)
	{
		m_EndAddress = value;
	}

	/**
	 * No method of this class clears the flag, reset included.
	 */
	public final void markCompleted()
	{
		this.m_Completed = true;
	}
}
