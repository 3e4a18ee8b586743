/*
 * Describes one junction or turn point on a route: its point, turn type, angle, distance, speed
 * limit, road level and class, lane count, waypoint count, road names, and lists of node indexes
 * and RouteStep objects. Both lists start empty, and the point and road info are created on first
 * read. A newly built object therefore returns no null from its getters until a setter stores one.
 */
package com.uu.guide.bean;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.guide.business.route.RouteStep;

import java.util.ArrayList;

/*
 *GuidePoint  
 *路线上路口(或转向点)的信息
 */
public class GuidePoint
{
	private int m_RoadLevel = 0;// 路口(或转向点)道路等级
	private int m_TurnType = 0;// 路口转向类型
	private GeoPoint m_Point = null;// 路口点坐标
	private ArrayList<Integer> m_NodeIndexes = new ArrayList<Integer>();
	private int m_Distance = 0;// 路口的距离
	private int m_Speed = 0;// 路口限速速度
	private int m_RoadClass = 0;// 路口道路种别
	private int m_LaneCount = 0;// 路口车道数
	private int m_Angle = 0;// 转弯路口转弯角度
	private ArrayList<RouteStep> m_RouteSteps = new ArrayList<RouteStep>();
	private int m_WaypointCount;
	private RoadInfo m_RoadInfo = null;// 路名信息

	public final void setTurnType(int value)
	{
		m_TurnType = value;
	}

	public final int getTurnType()
	{
		return m_TurnType;
	}

	public final void setDistance(int value)
	{
		m_Distance = value;
	}

	public final void setAngle(int value)
	{
		m_Angle = value;
	}

	public final int getAngle()
	{
		return m_Angle;
	}

	public final void setRoadClass(int value)
	{
		m_RoadClass = value;
	}

	public final void setLaneCount(int value)
	{
		m_LaneCount = value;
	}

	public final void setRoadLevel(int value)
	{
		m_RoadLevel = value;
	}

	public final void setSpeed(int value)
	{
		m_Speed = value;
	}

	public final void setPoint(GeoPoint value)
	{
		m_Point = value;
	}

	public final GeoPoint getPoint()
	{
		if (null == m_Point)
		{
			m_Point = new GeoPoint(0, 0);
		}
		return m_Point;
	}

	/**
	 * The list is stored as given; passing null makes getNodeIndexes return null, since no default
	 * is rebuilt.
	 */
	public final void setNodeIndexes(ArrayList<Integer> value)
	{
		m_NodeIndexes = value;
	}

	public final ArrayList<Integer> getNodeIndexes()
	{
		return m_NodeIndexes;
	}

	public final void setRouteSteps(ArrayList<RouteStep> value)
	{
		m_RouteSteps = value;
	}

	public final ArrayList<RouteStep> getRouteSteps()
	{
		return m_RouteSteps;
	}

	/**
	 * Returns the stored RoadInfo and creates one on the first call, so names written into the
	 * result stay with this guide point.
	 */
	public final RoadInfo getRoadInfo()
	{
		if (null == m_RoadInfo)
		{
			m_RoadInfo = new RoadInfo();
		}
		return m_RoadInfo;
	}

	public final void setRoadInfo(RoadInfo value)
	{
		m_RoadInfo = value;
	}

	public final int getWaypointCount()
	{
		return m_WaypointCount;
	}

	public final void setWaypointCount(int value)
	{
		m_WaypointCount = value;
	}
}
