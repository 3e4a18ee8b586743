/*
 * Holds one map marker's position, level, kind, status, priority, ratio, size, title, text and
 * visibility. The constructor sets level 3 and kind 0, and getPosition replaces a null position
 * with a stored (0, 0) point. Title can be set but not read here.
 */
package com.uu.guide.bean;

import com.uu.common.geometry.bean.GeoPoint;

public class UFOInfo
{
	private GeoPoint m_Position;
	private int m_Level;
	private byte m_Kind;
	private byte m_Status;
	private byte m_Priority;
	private float m_Ratio = 0;
	private int m_Size=0;
	private String m_Title;
	private boolean m_Visible;
	private String m_Text;

	public UFOInfo()
	{
		m_Kind = 0;
		m_Level = 3;
		m_Position = null;
	}
	
	/**
	 * Copies only ratio, kind, size, level and a new position object; status, priority, title,
	 * text and visibility keep their defaults in the copy. The position is read from the field, so
	 * a position that was never set is passed on as null.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		UFOInfo UFO = new UFOInfo();
		UFO.setRatio(m_Ratio);
		UFO.setKind(m_Kind);
		UFO.setSize(m_Size);
		UFO.setLevel(m_Level);
		UFO.setPosition(new GeoPoint(m_Position));
		return UFO;
	}

	public final void setRatio(float value)
	{
		m_Ratio = value;
	}

	public final float getRatio()
	{
		return m_Ratio;
	}
	
	public final void setSize(int value)
	{
		m_Size = value;
	}

	public final int getSize()
	{
		return m_Size;
	}
	public final void setPosition(GeoPoint value)
	{
		m_Position = value;
	}

	public final GeoPoint getPosition()
	{
		if (null == m_Position)
		{
			m_Position = new GeoPoint(0, 0);
		}
		return m_Position;
	}

	public final void setLevel(int value)
	{
		m_Level = value;
	}

	public final int getLevel()
	{
		return m_Level;
	}

	public final byte getKind()
	{
		return m_Kind;
	}

	public final void setKind(byte value)
	{
		m_Kind = value;
	}

	public final byte getStatus()
	{
		return m_Status;
	}

	public final void setStatus(byte value)
	{
		m_Status = value;
	}

	public final byte getPriority()
	{
		return m_Priority;
	}

	public final void setPriority(byte value)
	{
		m_Priority = value;
	}

	public final void setTitle(String value)
	{
		m_Title = value;
	}

	public final String getText()
	{
		return m_Text;
	}

	public final void setText(String value)
	{
		m_Text = value;
	}
	public final boolean isVisible()
	{
		return m_Visible;
	}

	public final void setVisible(boolean value)
	{
		m_Visible = value;
	}
}
