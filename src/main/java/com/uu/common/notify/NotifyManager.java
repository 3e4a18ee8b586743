/*
 * Holds notification state: notification and request id counters that both start at 1, a
 * concurrent string-keyed Data cache, and the system NotificationManager fetched through the
 * CommonModule context.
 */
package com.uu.common.notify;

import android.app.NotificationManager;
import android.content.Context;

import com.uu.common.CommonModule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * notify管理，单例.
 */
public class NotifyManager {
	/**
	 * Built when the class loads, so CommonModule must already hold a context by then.
	 */
	public static NotifyManager instance = new NotifyManager();

	/** 对应于Notification的id号,从1开始. */
	private AtomicInteger nextNotificationId = new AtomicInteger(1);
	/** 每次请求的请求id号,从1开始. */
	private AtomicInteger nextRequestId = new AtomicInteger(1);
	/** context,此属性用于获取系统服务. */
	private Context context;
	private Map<String, Data> dataCache;
	private NotificationManager notificationManager;
	
	public NotifyManager() {
		context = CommonModule.getInstance().getContext();

		dataCache = new ConcurrentHashMap<String, Data>();
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

}
