package com.uu.guide.business.eeye;

import com.uu.guide.bean.EEyeInfo;

/**
 * 电子眼类型 - 无路线算路
 */
public interface EEyeNRGuideObserver {

	/**
	 * Paired with onStopped. Neither carries data, so all state arrives through onProgress and
	 * onInfoChanged.
	 */
	public void onStarted();

	/**
	 * 更新电子眼进度
	 * 
	 * @param progress
	 */
	public void onProgress(int progress);

	/**
	 * 更新当前电子眼信息
	 * 
	 * @param ei
	 */
	public void onInfoChanged(EEyeInfo ei);

	public void onStopped();

}
