/*
 * Wraps a package-supplied BroaderMapGuide for observers. Each getBroaderMapInfo call builds a new
 * BroaderMapInfo from the guide's current fields. getLastLinkIndex looks up the guide's link index
 * on the route held by DriveRouteManager.
 */
package com.uu.guide.business.route;

import com.uu.guide.bean.BroaderMapInfo;
import com.uu.guide.bean.DriveRoute;
import com.uu.guide.bean.LinkInfo;

public class BroaderMapGuideProxy {

	BroaderMapGuide guide;

	BroaderMapGuideProxy(BroaderMapGuide guide) {
		this.guide = guide;
	}

	
	/**
	 * 获取局部地图
	 * @return
	 */
	public final BroaderMapInfo getBroaderMapInfo() {
		BroaderMapInfo bmi = new BroaderMapInfo();
		bmi.setCenter(guide.getCenter());
		bmi.setBounds(guide.getBounds());
		bmi.setLevel(guide.getLevel());
		bmi.setPoints(guide.getPoints());
		bmi.setLinks(guide.getLinks());
		bmi.setValid(guide.isValid());
		return bmi;
	}

	/**
	 * 获取剩余距离。
	 * 
	 * @return
	 */
	public final int getRemainDistance() {
		return guide.getRemainDistance();
	}

	/**
	 * 获取当前路段的末尾序号，无路线时返回-1
	 * 
	 * @return
	 */
	public final int getLastLinkIndex() {
		int index = -1;
		int areaId = guide.getLinkIndex();
		DriveRoute dr = DriveRouteManager.getInstance().getDriveRoute();
		if (dr != null) {
			LinkInfo li = dr.getLinks().get(areaId);
			int startNodeId = li.getStartNodeId();
			// Adds the end node id to the start node id, minus one; for example, start 10 and end
			// 5 give 14.
			index = startNodeId + li.getEndNodeId() - 1;
		}
		return index;
	}
}
