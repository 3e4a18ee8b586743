/*
 * Lazily created singleton gathering the engine's shared services. Each service is built when the
 * instance is, and the telephony provider is made and started only on first request. release drops
 * the instance, so the next getInstance builds a new set of services.
 */
package com.uu.engine.util;

import com.uu.engine.phone.TelePhonyProvider;

/**
 * 引擎的公共服务：语音播报、网络状态与定位服务
 */
public class AppConfig {

	private static AppConfig instance;

	private final VoicePlayer voicePlayer = new VoicePlayer();

	private final NetManager netManager = new NetManager();

	private final LocationService locationService = new LocationService();

	/**
	 * Declared after locationService, so the GPS manager receives that already-built instance;
	 * reordering the fields would pass it null.
	 */
	private final GpsManager gpsManager = new GpsManager(locationService);

	private final AppStatus status = new AppStatus();

	private final AppSettings settings = new AppSettings();

	private final EngineNotifier notifier = new EngineNotifier();

	private TelePhonyProvider telePhonyProvider;

	/** 菜单角标上的消息数：未读的消息（系统通知）数 */
	public int getMessageCount() {
		// Asks MessageManager on every call, so the count is never cached here.
		return com.uu.engine.user.message.MessageManager.getInstance().getUnreadCount();
	}

	public static synchronized AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	public VoicePlayer getVoicePlayer() {
		return voicePlayer;
	}

	public NetManager getNetManager() {
		return netManager;
	}

	public LocationService getLocationService() {
		return locationService;
	}

	public GpsManager getGpsManager() {
		return gpsManager;
	}

	public AppStatus getStatus() {
		return status;
	}

	public AppSettings getSettings() {
		return settings;
	}

	public EngineNotifier getNotifier() {
		return notifier;
	}

	/** 电话与网络状态：第一次取时开始监听 */
	public synchronized TelePhonyProvider getTelePhonyProvider() {
		// Created and started once; later calls return the same listening provider.
		if (telePhonyProvider == null) {
			telePhonyProvider = new TelePhonyProvider();
			telePhonyProvider.startListening();
		}
		return telePhonyProvider;
	}

	/**
	 * 退出程序时释放
	 */
	public void release() {
		voicePlayer.release();
		// Takes the class lock that the static synchronized getInstance uses, so clearing the
		// instance cannot interleave with creating it.
		synchronized (AppConfig.class) {
			instance = null;
		}
	}
}
