/*
 * Holds one broader map view as plain mutable fields: a center point, a bounding rectangle, a
 * short level, an array of points, an array of BroaderMapLinkInfo links and a validity flag. The
 * getters return the stored arrays and objects themselves, so changes made through them show up
 * here.
 */
package com.uu.guide.bean;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.geometry.bean.GeoRect;

public class BroaderMapInfo
{
	private GeoPoint m_Center;
	private GeoRect m_Bounds;
	private short m_Level;
	private GeoPoint[] m_Points;
	private BroaderMapLinkInfo[] m_Links;
	/**
	 * Starts false, and only setValid changes it.
	 */
	private boolean m_Valid;

	public final GeoPoint getCenter()
	{
		return m_Center;
	}

	public final void setCenter(GeoPoint value)
	{
		m_Center = value;
	}

	public final GeoRect getBounds()
	{
		return m_Bounds;
	}

	public final void setBounds(GeoRect value)
	{
		m_Bounds = value;
	}

	public final BroaderMapLinkInfo[] getLinks()
	{
		return m_Links;
	}

	public final void setLinks(BroaderMapLinkInfo[] value)
	{
		m_Links = value;
	}

	public final short getLevel()
	{
		return m_Level;
	}

	public final void setLevel(short value)
	{
		m_Level = value;
	}

	public final GeoPoint[] getPoints()
	{
		return m_Points;
	}

	public final void setPoints(GeoPoint[] value)
	{
		m_Points = value;
	}

	public final boolean isValid()
	{
		return m_Valid;
	}

	public final void setValid(boolean value)
	{
		m_Valid = value;
	}
}
