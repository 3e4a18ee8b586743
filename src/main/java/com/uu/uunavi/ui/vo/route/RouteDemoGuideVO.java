/*
 * Holds the state of the demo guidance map screen: all drive routes with the selected guide index,
 * the recommended route overlay, the route detail, the start and end markers, the start and
 * destination names, the guide point overlay, the screen mode, the current spoken guidance text,
 * and tip and hint strings. Fields are stored as given, with no checks and no link between them.
 * Callers therefore keep guideIndex in step with allRouteInfo and routeCalcInfo.
 */
package com.uu.uunavi.ui.vo.route;

import com.uu.guide.bean.DriveAllRouteInfo;
import com.uu.guide.bean.DriveRouteCalcInfo;
import com.uu.uunavi.biz.bo.CalcPointOverlayBO;
import com.uu.uunavi.biz.bo.GuidePointOverlayBO;
import com.uu.uunavi.biz.bo.RouteOverlayBO;

/**
 * 导航虚拟演示界面 MapActivity
 */

public class RouteDemoGuideVO {
    //行车路线
	private DriveAllRouteInfo allRouteInfo;
    //路线详情索引
	private int guideIndex;
    //推荐路线图像
	private RouteOverlayBO routeOverlay;
	//详情路线
	private DriveRouteCalcInfo routeCalcInfo;
	//行车路线标注
	private CalcPointOverlayBO calcPointOverlay;
	//行车起始点
	private String startName;
	//行车终点
	private String destName;
	//引导标注点
	private GuidePointOverlayBO guidePointOverlay;
	//界面模式
	private int mode;
	//当前引导声音播报内容
	private String guideText;
	/**
	 * tip and hint are plain strings, null until set.
	 */
	private String tip;
	private String hint;
	
	public final int getMode() {
		return mode;
	}
	/**
	 * Stored without checking it against any set of modes.
	 */
	public final void setMode(int mode) {
		this.mode = mode;
	}
	public final DriveAllRouteInfo getAllRouteInfo() {
		return allRouteInfo;
	}
	public final void setAllRouteInfo(DriveAllRouteInfo allRouteInfo) {
		this.allRouteInfo = allRouteInfo;
	}
	/**
	 * Returns the overlay reference as set, not a copy.
	 */
	public final RouteOverlayBO getRouteOverlay() {
		return routeOverlay;
	}
	public final void setRouteOverlay(RouteOverlayBO routeOverlay) {
		this.routeOverlay = routeOverlay;
	}
	public final DriveRouteCalcInfo getRouteCalcInfo() {
		return routeCalcInfo;
	}
	public final void setRouteCalcInfo(DriveRouteCalcInfo routeCalcInfo) {
		this.routeCalcInfo = routeCalcInfo;
	}
	public final CalcPointOverlayBO getCalcPointOverlay() {
		return calcPointOverlay;
	}
	public final void setCalcPointOverlay(CalcPointOverlayBO calcPointOverlay) {
		this.calcPointOverlay = calcPointOverlay;
	}
	public final String getDestName() {
		return destName;
	}
	public final void setDestName(String destName) {
		this.destName = destName;
	}
	public final GuidePointOverlayBO getGuidePointOverlay() {
		return guidePointOverlay;
	}
	public final void setGuidePointOverlay(GuidePointOverlayBO guidePointOverlay) {
		this.guidePointOverlay = guidePointOverlay;
	}
	public final String getGuideText() {
		return guideText;
	}
	/**
	 * Replaces the whole guidance text; no earlier text is kept.
	 */
	public final void setGuideText(String guideText) {
		this.guideText = guideText;
	}
	public final String getTip() {
		return tip;
	}
	public final void setTip(String tip) {
		this.tip = tip;
	}
	public final String getHint() {
		return hint;
	}
	public final void setHint(String hint) {
		this.hint = hint;
	}
	public final void setStartName(String startName) {
		this.startName = startName;
		
	}
	public final int getGuideIndex() {
		return guideIndex;
	}
	/**
	 * Not checked against the routes in allRouteInfo.
	 */
	public final void setGuideIndex(int guideIndex) {
		this.guideIndex = guideIndex;
	}

}
