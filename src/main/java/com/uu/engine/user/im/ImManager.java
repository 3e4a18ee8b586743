package com.uu.engine.user.im;

import android.app.NotificationManager;
import android.content.Context;

import com.uu.uunavi.uicell.base.GlobalApplication;

/**
 * 即时消息的连接与通知栏消息
 */
public class ImManager {

	/** 通知栏里即时消息的ID */
	public static final int NOTIFICATION_ID = 1;

	public static final ImManager instance = new ImManager();

	public static final ImManager INSTANCE = instance;

	private volatile boolean connected;

	private volatile boolean recording;

	public static ImManager getInstance() {
		return instance;
	}

	public boolean isConnected() {
		return connected;
	}

	public void connect() {
		connected = true;
	}

	/** 断开连接 */
	public void disconnect() {
		connected = false;
	}

	/** 正在录音时不播放消息提示音 */
	public void setRecordingState(boolean value) {
		recording = value;
	}

	public boolean isRecording() {
		return recording;
	}

	/**
	 * 清除通知栏里某一类消息（tag 如 "persion"、"type_mood_new_message"）
	 */
	public void clearNotification(String tag) {
		NotificationManager nm = notificationManager();
		if (nm != null) {
			nm.cancel(tag, NOTIFICATION_ID);
		}
	}

	/**
	 * 清除某个UU号的电影订单通知
	 */
	public void clearMovieNotification(String uucode) {
		clearNotification("movie_" + uucode);
	}

	private static NotificationManager notificationManager() {
		Context ctx = GlobalApplication.appContext;
		return ctx == null ? null : (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
