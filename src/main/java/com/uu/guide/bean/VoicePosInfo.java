/*
 * Pairs a distance with a position for a voice prompt; getPosition stores and returns a (0, 0)
 * point when none has been set.
 */
package com.uu.guide.bean;

import com.uu.common.geometry.bean.GeoPoint;

/*
 * VoicePosInfo 导航语音位置信息
 */

public class VoicePosInfo
{
	private int m_Distance;
	private GeoPoint m_Position;

	public final GeoPoint getPosition()
	{
		if (null == m_Position)
		{
			m_Position = new GeoPoint(0, 0);
		}
		return m_Position;
	}

	public final void setPosition(GeoPoint value)
	{
		m_Position = value;
	}

	public final int getDistance()
	{
		return m_Distance;
	}

	public final void setDistance(int value)
	{
		m_Distance = value;
	}
}
