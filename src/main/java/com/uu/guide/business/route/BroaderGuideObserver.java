package com.uu.guide.business.route;

/**
 * <b>BroaderGuideObserver 是局部放大图导航的观察者。</b>
 */
public interface BroaderGuideObserver {
	/**
	 * 更新导航信息。
	 */
	public void onGuideUpdate(BroaderMapGuideProxy proxy);

	/**
	 * 更新当前导航进度。
	 * 
	 * @param progress
	 *            导航进度
	 */
	public void onGuideProgress(BroaderMapGuideProxy proxy, int progress);

	/**
	 * 导航结束。
	 */
	public void onGuideEnd(BroaderMapGuideProxy proxy);

}
