/*
 * Callback contract for electronic-eye events during guidance: the usable count, type and status
 * changes, the timing position and info updates.
 */
package com.uu.guide.business.route;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.guide.bean.EEyeInfo;

public interface EEyeGuideObserver {

	/**
	 * 可用电子眼数量变更事件
	 * 
	 */
	void onEEyeCountChanged(int count);

	/**
	 * 电子眼状态变更事件
	 * 
	 */
	void onEEyeStatusChanged(int type, int status);

	/**
	 * 电子眼计时位置更改事件
	 * 
	 */
	void onEEyePositionChanged(GeoPoint pos);
	/**
	 * 电子眼提醒
	 */
	void onEEyeInfoChanged(EEyeInfo info);

}
