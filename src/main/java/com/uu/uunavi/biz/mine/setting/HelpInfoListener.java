/*
 * Callbacks that report how loading help information ended; HelpInfoManager calls onHelpInfoLoaded
 * after its background fetch.
 */
package com.uu.uunavi.biz.mine.setting;

/**
 * 获取帮助信息监听器
 * 
 */
public interface HelpInfoListener {
	public void onHelpInfoLoaded();
	public void onHelpInfoFailed();
}
