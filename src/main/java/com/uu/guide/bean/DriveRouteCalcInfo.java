/*
 * Carries the inputs for one route calculation: strategy, mode, via mode, flags, an avoid-highway
 * switch, start and end points and names, and optional pass and park point lists. The point and
 * name getters replace a null field with a (0, 0) point or an empty string and keep it, whereas
 * the lists stay null until set. copy and clone both give the same partly deep copy, and the
 * calculated flag travels with it.
 */
package com.uu.guide.bean;

import com.uu.common.geometry.bean.GeoPoint;

import java.util.List;

/**************    
 *类名: DriveRouteCalcInfo   
 *描述: 路线计算使用参数
 */
public class DriveRouteCalcInfo
{
	private int m_Strategy;
	private boolean m_Calculated = false;// 是否计算过路线成功
	private boolean m_AvoidHighway = false;// 躲避高速路段
	/**
	 * Defaults differ: mode starts at 1 and via mode at 0, so a fresh object does not have
	 * all-zero settings.
	 */
	private int m_Mode = 1;// 计算路径模式
	private int m_ViaMode = 0;// 途经点

	private int m_Flags = 0;
	/**
	 * Has no accessor; only copy reads and writes it, carrying it from the source to the copy.
	 */
	private int m_ExtraFlags = 0;
	private GeoPoint m_StartPoint = null;// 路线起点
	private GeoPoint m_EndPoint = null;// 路线终点
	private String m_StartName = null;
	private String m_EndName = null;
	private List<RouteCalcPassPoint> m_PassPoints = null;
	private List<RouteCalcParkPoint> m_ParkPoints = null;

	public Object clone() throws CloneNotSupportedException
	{
		return copy();
	}

	/**
	 * Points are copied into new objects, while names and the pass and park point lists are shared
	 * with the source. Null names stay null in the copy.
	 */
	public final DriveRouteCalcInfo copy()
	{
		DriveRouteCalcInfo CalcInfo = new DriveRouteCalcInfo();
		CalcInfo.setStrategy(m_Strategy);
		// There is no public setter for the calculated flag, so the field is written directly; the
		// same holds for the extra flags below.
		CalcInfo.m_Calculated = m_Calculated;
		CalcInfo.setAvoidHighway(m_AvoidHighway);
		CalcInfo.setMode(m_Mode);
		CalcInfo.setViaMode(m_ViaMode);
		
		CalcInfo.setFlags(m_Flags);
		CalcInfo.m_ExtraFlags = m_ExtraFlags;
		CalcInfo.setStartPoint(new GeoPoint(m_StartPoint));
		CalcInfo.setEndPoint(new GeoPoint(m_EndPoint));

		CalcInfo.setStartName(m_StartName);
		CalcInfo.setEndName(m_EndName);
		CalcInfo.setPassPoints(m_PassPoints);
		CalcInfo.setParkPoints(m_ParkPoints);
		return CalcInfo;
	}

	public final List<RouteCalcParkPoint> getParkPoints()
	{
		return m_ParkPoints;
	}

	public final void setParkPoints(List<RouteCalcParkPoint> value)
	{
		m_ParkPoints = value;
	}

	public final void setPassPoints(List<RouteCalcPassPoint> value)
	{
		m_PassPoints = value;
	}

	public final List<RouteCalcPassPoint> getPassPoints()
	{
		return m_PassPoints;
	}

	/**
	 * Sets the flag back to false; together with isCalculated, this is the flag's only public
	 * access.
	 */
	public final void resetCalculated()
	{
		m_Calculated = false;
	}

	public final boolean isCalculated()
	{
		return m_Calculated;
	}

	public final void setAvoidHighway(boolean value)
	{
		m_AvoidHighway = value;
	}

	public final boolean isAvoidHighway()
	{
		return m_AvoidHighway;
	}

	public final void setMode(int value)
	{
		m_Mode = value;
	}

	public final int getMode()
	{
		return m_Mode;
	}

	public final void setViaMode(int value)
	{
		m_ViaMode = value;
	}

	public final int getViaMode()
	{
		return m_ViaMode;
	}

	public final void setFlags(int value)
	{
		m_Flags = value;
	}

	public final int getFlags()
	{
		return m_Flags;
	}

	public final void setStartPoint(GeoPoint value)
	{
		m_StartPoint = value;
	}

	public final GeoPoint getStartPoint()
	{
		if (null == m_StartPoint)
		{
			m_StartPoint = new GeoPoint(0, 0);
		}
		return m_StartPoint;
	}

	public final void setEndPoint(GeoPoint value)
	{
		m_EndPoint = value;
	}

	public final GeoPoint getEndPoint()
	{
		if (null == m_EndPoint)
		{
			m_EndPoint = new GeoPoint(0, 0);
		}
		return m_EndPoint;
	}

	public final void setStartName(String value)
	{
		m_StartName = value;
	}

	/**
	 * Once this has been called on a null name, the empty string is stored, so a later copy passes
	 * on the empty string instead of null.
	 */
	public final String getStartName()
	{
		if (null == m_StartName)
		{
			m_StartName = new String();
		}
		return m_StartName;
	}

	public final void setEndName(String value)
	{
		m_EndName = value;
	}

	public final String getEndName()
	{
		if (null == m_EndName)
		{
			m_EndName = new String();
		}
		return m_EndName;
	}

	public final int getStrategy()
	{
		return m_Strategy;
	}

	public final void setStrategy(int value)
	{
		m_Strategy = value;
	}
}
