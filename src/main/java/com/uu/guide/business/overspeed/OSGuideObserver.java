package com.uu.guide.business.overspeed;

/**
 * 监听限速导航的观察者对象
 * 
 */
public interface OSGuideObserver {

	/**
	 * 初始化限速导航，提醒相关信息
	 */
	public void onGuideStart();

	/**
	 * 结束限速导航的监听
	 */
	public void onGuideEnd();

}
