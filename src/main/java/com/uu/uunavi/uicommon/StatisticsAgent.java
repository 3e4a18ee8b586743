/*
 * Reports one analytics event.
 */
package com.uu.uunavi.uicommon;

import com.umeng.analytics.MobclickAgent;
import com.uu.uunavi.uicell.base.GlobalApplication;

/**
 * 统计事件：统计平台为友盟时记一次事件
 */
public class StatisticsAgent {

	public static void onEvent(String eventId) {
		// Nothing is sent unless the app context exists and the statistics key equals the string
		// "UMENG_APPKEY". In every other case the event is dropped silently.
		if (GlobalApplication.appContext != null && "UMENG_APPKEY".equals(GlobalApplication.statisticsKey)) {
			MobclickAgent.onEvent(GlobalApplication.appContext, eventId);
		}
	}
}
