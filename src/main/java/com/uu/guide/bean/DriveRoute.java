/*
 * Bundles one calculated drive route: links, guide points, shape points, detail entries, the
 * current position, a status code and its DriveAllRouteInfo summary. The constructor fills every
 * field with an empty list, a (0, 0) position, status 0 and a new summary. reset brings it back
 * close to that state while keeping the same list and summary objects.
 */
package com.uu.guide.bean;

import com.uu.common.geometry.bean.GeoPoint;

import java.util.ArrayList;

public class DriveRoute
{
	private GeoPoint m_Position;
	private ArrayList<LinkInfo> m_Links;
	private ArrayList<GuidePoint> m_GuidePoints;
	private ArrayList<GeoPoint> m_Points;
	private ArrayList<DriveRouteDetailInfo> m_Details;

	private DriveAllRouteInfo m_RouteInfo = null;;
	private int m_Status;

	public DriveRoute()
	{
		m_Status = 0;
		m_Position = new GeoPoint(0, 0);
		m_RouteInfo = new DriveAllRouteInfo();
		m_Links = new ArrayList<LinkInfo>();
		m_GuidePoints = new ArrayList<GuidePoint>();
		m_Points = new ArrayList<GeoPoint>();
		m_Details = new ArrayList<DriveRouteDetailInfo>();
	}

	/**
	 * Lists are cleared in place, so a list handed in through a setter is emptied for every other
	 * holder too. The route info is reset rather than replaced. Position becomes null, not (0, 0).
	 */
	public final void reset()
	{
		m_Status = 0;
		m_Links.clear();
		m_GuidePoints.clear();
		m_Points.clear();
		m_Details.clear();
		m_Position = null;
		this.m_RouteInfo.reset();
		
	}

	public final void setLinks(ArrayList<LinkInfo> value)
	{
		m_Links = value;
	}

	public final ArrayList<LinkInfo> getLinks()
	{
		return m_Links;
	}

	public final void setGuidePoints(ArrayList<GuidePoint> value)
	{
		m_GuidePoints = value;
	}

	public final ArrayList<GuidePoint> getGuidePoints()
	{
		return m_GuidePoints;
	}

	public final void setPoints(ArrayList<GeoPoint> value)
	{
		m_Points = value;
	}

	public final ArrayList<GeoPoint> getPoints()
	{
		return m_Points;
	}

	/**
	 * The lock is taken on this route, so a null current value is accepted here. Concurrent
	 * setters exclude each other.
	 */
	public final void setRouteInfo(DriveAllRouteInfo value)
	{
		synchronized (this)
		{
			m_RouteInfo = value;
		}
	}

	public final DriveAllRouteInfo getRouteInfo()
	{
		return m_RouteInfo;
	}

	public final void setStatus(int value)
	{
		m_Status = value;
	}

	public final int getStatus()
	{
		return m_Status;
	}

	public final void setPosition(GeoPoint value)
	{
		m_Position = value;
	}

	public final ArrayList<DriveRouteDetailInfo> getDetails()
	{
		return m_Details;
	}

	public final void setDetails(ArrayList<DriveRouteDetailInfo> value)
	{
		m_Details = value;
	}
}
