/*
 * Tracks the distance to the next turn, the distance left to the destination and an arrived flag,
 * and voices a status prompt from them. announceStatus asks RouteGuider whether the vehicle is on
 * the route and speaks through the audio provider obtained from ProviderFactory.
 */
package com.uu.guide.bean;

import com.uu.common.hardware.ProviderFactory;
import com.uu.guide.business.route.RouteGuider;
import com.uu.guide.util.BasicLibrary;

import java.io.Serializable;

/**
 * RestRouteGuideProxy 路径引导
 *  
 */
public class RestRouteGuideProxy implements Serializable
{
	private int nextTurnDistance = 0;// 关于转向
	private int remainingDistance = 0;// 剩余里程
	private boolean arrived = false;// 是否到达目的地

	public Object clone() throws CloneNotSupportedException
	{
		RestRouteGuideProxy guideRouteProxy = new RestRouteGuideProxy();
		guideRouteProxy.setRemainingDistance(remainingDistance);
		guideRouteProxy.setNextTurnDistance(nextTurnDistance);
		guideRouteProxy.arrived = arrived;
		return guideRouteProxy;
	}

	public final void reset()
	{
		remainingDistance = 0;
		nextTurnDistance = 0;
		arrived = false;
	}

	public final int getRemainingDistance()
	{
		return remainingDistance;
	}

	public final void setRemainingDistance(int value)
	{
		remainingDistance = value;
	}

	public final int getNextTurnDistance()
	{
		return nextTurnDistance;
	}

	public final void setNextTurnDistance(int value)
	{
		nextTurnDistance = value;
	}

	public final void markArrived()
	{
		arrived = true;
	}
	
	/**
	 * Off route, the follow-the-route prompt is spoken without checking whether audio is busy. On
	 * route with more than zero distance left, the remaining-distance prompt is spoken only when
	 * audio is idle. Otherwise nothing is said; for example, remainingDistance 0 on route speaks
	 * nothing.
	 */
	public final void announceStatus()
	{
		// 判断是否偏航
		RouteGuider.getInstance();
		if (!RouteGuider.isOnRoute())
		{
			ProviderFactory.getInstance().getAudioProvider().speak("*13,请沿路线行驶");
		}
		else if (remainingDistance > 0)// 根据剩余里程播报
		{
			StringBuffer buf = new StringBuffer();
			String spaceLabel = BasicLibrary.formatDistanceLabel(remainingDistance);
			buf.append("*13,距离目的地还有").append(spaceLabel);
			if (!ProviderFactory.getInstance().getAudioProvider().isBusy())
			{
				ProviderFactory.getInstance().getAudioProvider().speak(buf.toString());
			}
		}
	}
}
