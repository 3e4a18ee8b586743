/*
 * Holds the point array of one link in a BroaderMapInfo; the getter returns that array itself, not
 * a copy.
 */
package com.uu.guide.bean;

import com.uu.common.geometry.bean.GeoPoint;

public class BroaderMapLinkInfo
{
	private GeoPoint[] m_Points;

	public final GeoPoint[] getPoints()
	{
		return m_Points;
	}

	public final void setPoints(GeoPoint[] value)
	{
		m_Points = value;
	}
}
