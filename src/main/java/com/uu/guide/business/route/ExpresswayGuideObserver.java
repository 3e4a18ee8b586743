package com.uu.guide.business.route;

/**
 * End and exit are separate callbacks; only exit and update receive a SimpleGuideProxy.
 */
public interface ExpresswayGuideObserver {
	/**
	 * 开启高速巡航
	 */
	public void onExpresswayStart();

	/**
	 * 更新导航信息。
	 * 
	 * @param proxy
	 *            包括系统所有已更新的信息。
	 */
	public void onExpresswayUpdate(SimpleGuideProxy proxy);

	/**
	 * 高速巡航结束。
	 */
	public void onExpresswayEnd();

	/**
	 * 高速巡航退出。
	 * 
	 * @param proxy
	 *            包括系统所有已更新的信息。
	 */
	public void onExpresswayExit(SimpleGuideProxy proxy);

}
