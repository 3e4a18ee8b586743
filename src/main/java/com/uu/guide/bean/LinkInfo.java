/*
 * Holds one road link of a DriveRoute as plain integer fields (link id, start and end node ids,
 * type, length, direction and heading) plus a midpoint. Direction and midpoint can only be set
 * here, and nothing is defaulted, so an unset midpoint stays null.
 */
package com.uu.guide.bean;

import com.uu.common.geometry.bean.GeoPoint;

public class LinkInfo
{
	private int m_LinkId;
	private int m_StartNodeId;
	private int m_EndNodeId;
	private int m_LinkType;
	private int m_LinkLength;
	private int m_Direction;
	/**
	 * Kept apart from direction; both start at 0 until their setters run.
	 */
	private int m_Heading;
	private GeoPoint m_MidPoint;

	public final void setLinkId(int value)
	{
		m_LinkId = value;
	}

	public final int getLinkId()
	{
		return m_LinkId;
	}

	public final void setStartNodeId(int value)
	{
		m_StartNodeId = value;
	}

	public final int getStartNodeId()
	{
		return m_StartNodeId;
	}

	public final void setEndNodeId(int value)
	{
		m_EndNodeId = value;
	}

	public final int getEndNodeId()
	{
		return m_EndNodeId;
	}

	public final void setLinkLength(int value)
	{
		m_LinkLength = value;
	}

	public final int getLinkLength()
	{
		return m_LinkLength;
	}

	public final void setLinkType(int value)
	{
		m_LinkType = value;
	}

	public final int getLinkType()
	{
		return m_LinkType;
	}

	public final void setDirection(int value)
	{
		m_Direction = value;
	}

	public final void setMidPoint(GeoPoint value)
	{
		m_MidPoint = value;
	}

	public final int getHeading()
	{
		return m_Heading;
	}

	public final void setHeading(int value)
	{
		m_Heading = value;
	}
}
