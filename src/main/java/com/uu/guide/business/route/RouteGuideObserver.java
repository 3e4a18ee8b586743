package com.uu.guide.business.route;

import com.uu.guide.bean.RestRouteGuideProxy;

/**
 * <b>RouteGuideObserver 是导航功能对其它功能模块的广播管道。</b>
 */
public interface RouteGuideObserver {

	/* 0.信息更新接口 */
	/**
	 * 更新导航信息。
	 * 
	 * @param proxy
	 *            包括系统所有已更新的信息。
	 */
	public void onSimpleGuideUpdate(SimpleGuideProxy proxy);

	/* 1.路径计算 */
	/**
	 * 更新路径计算进度
	 * 
	 * @param progress
	 *            路径计算进度
	 */
	public void onProgress(int progress);

	/**
	 * 算路成功回调等
	 * */
	public void onRouteStart();

	/**
	 * 路径计算结束
	 * 
	 * @param success
	 *            是否计算成功
	 */
	public void onRouteCalcResult(boolean success);

	/* 2.导航模块 */
	/**
	 * 导航结束。
	 */
	public void onRouteEnd();

	/**
	 * 导航重置。
	 */
	public void onRouteReset();

	/* 5.高速巡航开启关闭状态 */
	/**
	 * 设置导航中界面状态
	 * 
	 * @param status
	 * @param flag
	 *            true 为路径推荐模式， flase 为简单模式
	 */
	public void onStateChanged(boolean status, boolean flag);

	/**
	 * 导航中静音开关
	 * 
	 * @param flag
	 */
	public void onMuteChanged(boolean flag);

	/* 6.休息区管理模块 */
	/**
	 * 休息区提示消息等
	 * 
	 * @param gpi
	 */
	public void onRestRouteUpdate(RestRouteGuideProxy gpi);

	/* 7.导航点切换 */
	public void onSwitchChanged(boolean flag);

	/**
	 * 到达下一个途经点（按顺序，每个一次）。
	 */
	public default void onPassPointReached() {
	}
}
