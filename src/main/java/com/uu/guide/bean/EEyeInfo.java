/*
 * Stores one camera point for guidance: position, type, scale, angle, icon size, distance, name,
 * and the category, sequence, direction, flag, kind, mode and origin codes. Several of these
 * fields can be written here but not read back. getPosition replaces a null position with a stored
 * (0, 0) point, while getName hands back whatever is set, null included. clone returns copy, so
 * both produce the same copy with its own position object.
 */
package com.uu.guide.bean;

import com.uu.common.geometry.bean.GeoPoint;

/**
 * 拍照点的结构
 *  
 */
public class EEyeInfo
{
	private GeoPoint m_Position;// 拍照点坐标
	private int m_EyeType;// 拍照点类型
	private int m_Scale;
	private int m_Angle;
	private int m_Width;// 拍照整个图标的宽和高；
	private int m_Height;
	private int m_Distance;
	private String m_Name;
	private int m_Category;// 电子眼类型
	private int m_Sequence;// 路口序号
	private int m_Direction;// 方向
	/**
	 * Flag, mode and origin are bytes while the other codes are ints, so copy passes them through
	 * the byte setters unchanged.
	 */
	private byte m_Flag;// 标志
	private int m_Kind;// 电子眼子类
	private byte m_Mode;// 模式
	private byte m_Origin;// 来源

	public final void setOrigin(byte value)
	{
		m_Origin = value;
	}

	public final void setCategory(int value)
	{
		m_Category = value;
	}

	public final void setSequence(int value)
	{
		m_Sequence = value;
	}

	public final int getSequence()
	{
		return m_Sequence;
	}

	public final int getDirection()
	{
		return m_Direction;
	}

	public final void setDirection(int value)
	{
		m_Direction = value;
	}

	public final byte getFlag()
	{
		return m_Flag;
	}

	public final void setFlag(byte value)
	{
		m_Flag = value;
	}

	public final int getKind()
	{
		return m_Kind;
	}

	public final void setKind(int value)
	{
		m_Kind = value;
	}

	public final void setMode(byte value)
	{
		m_Mode = value;
	}

	public final int getEyeType()
	{
		return m_EyeType;
	}

	public final void setEyeType(int value)
	{
		m_EyeType = value;
	}

	public final void setWidth(int value)
	{
		m_Width = value;
	}

	public final void setHeight(int value)
	{
		m_Height = value;
	}

	public final int getDistance()
	{
		return m_Distance;
	}

	public final void setDistance(int value)
	{
		m_Distance = value;
	}

	public final int getAngle()
	{
		return m_Angle;
	}

	public final void setAngle(int value)
	{
		m_Angle = value;
	}

	public final int getScale()
	{
		return m_Scale;
	}

	public final void setScale(int value)
	{
		m_Scale = value;
	}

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

	/**
	 * Only the position gets a fresh object; the name reference is shared, which is harmless since
	 * strings are immutable. The guidance fields (kind, sequence, direction, flag) are carried over,
	 * since the e-eye screen reads them from the guide's current copy.
	 */
	public final EEyeInfo copy()
	{
		EEyeInfo EEyeInfo = new EEyeInfo();
		EEyeInfo.setScale(m_Scale);
		EEyeInfo.setWidth(m_Width);
		EEyeInfo.setAngle(m_Angle);
		EEyeInfo.setEyeType(m_EyeType);
		// Reads the field directly rather than through getPosition, so a position that was never
		// set is not first replaced by (0, 0) here.
		EEyeInfo.setPosition(new GeoPoint(m_Position));
		EEyeInfo.setHeight(m_Height);
		EEyeInfo.setDistance(m_Distance);
		EEyeInfo.setName(m_Name);
		EEyeInfo.setCategory(m_Category);
		EEyeInfo.setSequence(m_Sequence);
		EEyeInfo.setDirection(m_Direction);
		EEyeInfo.setFlag(m_Flag);
		EEyeInfo.setKind(m_Kind);
		EEyeInfo.setMode(m_Mode);
		EEyeInfo.setOrigin(m_Origin);

		return EEyeInfo;
	}

	/**
	 * No default is supplied, so this returns null until setName is called, unlike getPosition.
	 */
	public final String getName()
	{
		return m_Name;
	}

	public final void setName(String value)
	{
		m_Name = value;
	}

	/**
	 * Builds the copy through copy and never calls Object.clone.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		return copy();
	}
}
