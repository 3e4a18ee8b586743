/*
 * Keeps the current and next road names of a guide point and whether a prompt was already given.
 * The name getters replace null with a stored empty string. clearNames sets both names back to
 * null but leaves the passed flag, which only markPassed changes.
 */
package com.uu.guide.bean;

import java.io.Serializable;

public class RoadInfo implements Serializable
{
	private String m_RoadName = null;// 当前路名
	private String m_NextName = null;// 下一路名
	private boolean m_Passed = false;// 已经有过提示

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		// Shares the name strings, which are immutable, and copies the passed flag.
		RoadInfo RoadInfo = new RoadInfo();
		RoadInfo.m_Passed = m_Passed;
		RoadInfo.m_RoadName = m_RoadName;
		RoadInfo.m_NextName = m_NextName;
		return RoadInfo;
	}

	public final String getRoadName()
	{
		if (null == m_RoadName)
		{
			m_RoadName = new String();
		}
		return m_RoadName;
	}

	public final void setRoadName(String value)
	{
		m_RoadName = value;
	}

	public final String getNextName()
	{
		if (null == m_NextName)
		{
			m_NextName = new String();
		}
		return m_NextName;
	}

	public final void setNextName(String value)
	{
		m_NextName = value;
	}

	public final boolean isPassed()
	{
		return m_Passed;
	}

	public final void markPassed()
	{
		this.m_Passed = true;
	}

	public final void clearNames()
	{
		this.m_RoadName = null;
		this.m_NextName = null;
	}
}
