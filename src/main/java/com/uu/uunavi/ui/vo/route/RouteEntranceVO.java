/*
 * Carries the inputs for starting a route calculation: the calculation type, start and end points,
 * a selected index, history destinations and parking points. The start and end points and the calc
 * type are pre-filled, so a new bean can be read before any setter runs. The history and
 * parkPoints lists stay null until they are set.
 */
package com.uu.uunavi.ui.vo.route;

import com.uu.guide.bean.RouteCalcParkPoint;
import com.uu.uunavi.biz.bo.PoiInfoBO;
import com.uu.uunavi.biz.route.history.bean.HistoryDestinationBean;

import java.util.ArrayList;

public class RouteEntranceVO {

	/**
	 * 算路类型的业务代码，默认为 drive_calc
	 */
	private String calcType = "drive_calc";

	/**
	 * 起点数据
	 */
	private PoiInfoBO startPoi = new PoiInfoBO();

	/**
	 * 终点数据
	 */
	private PoiInfoBO endPoi = new PoiInfoBO();

	/**
	 * 选中索引
	 */
	private int selectedIndex;

	/**
	 * 历史目的地数据
	 */
	private ArrayList<HistoryDestinationBean> history;

	/**
	 * False by default, and stored independently of history, so calling setHistory does not change
	 * it.
	 */
	private boolean fromHistory;

	/**
	 * 停车点信息列表
	 */
	private ArrayList<RouteCalcParkPoint> parkPoints;

	/**
	 * False by default, and not tied to whether parkPoints is set or empty.
	 */
	private boolean parkingIncluded;

	public final String getCalcType() {
		return this.calcType;
	}

	public final void setCalcType(String calcType) {
		this.calcType = calcType;
	}

	/**
	 * Never null on a fresh bean because the field is created eagerly, though setStartPoi(null)
	 * would still store null.
	 */
	public final PoiInfoBO getStartPoi() {
		return this.startPoi;
	}

	public final void setStartPoi(PoiInfoBO startPoi) {
		this.startPoi = startPoi;
	}

	public final PoiInfoBO getEndPoi() {
		return this.endPoi;
	}

	public final void setEndPoi(PoiInfoBO endPoi) {
		this.endPoi = endPoi;
	}

	public final int getSelectedIndex() {
		return this.selectedIndex;
	}

	public final void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public final ArrayList<HistoryDestinationBean> getHistory() {
		return this.history;
	}

	public final void setHistory(ArrayList<HistoryDestinationBean> history) {
		this.history = history;
	}

	public final boolean isFromHistory() {
		return this.fromHistory;
	}

	public final void setFromHistory(boolean fromHistory) {
		this.fromHistory = fromHistory;
	}

	public final ArrayList<RouteCalcParkPoint> getParkPoints() {
		return this.parkPoints;
	}

	public final void setParkPoints(ArrayList<RouteCalcParkPoint> parkPoints) {
		this.parkPoints = parkPoints;
	}

	public final boolean isParkingIncluded() {
		return this.parkingIncluded;
	}

	public final void setParkingIncluded(boolean parkingIncluded) {
		this.parkingIncluded = parkingIncluded;
	}

}
