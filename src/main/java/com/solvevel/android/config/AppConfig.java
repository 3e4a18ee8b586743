/*
 * Lazily created singleton that holds the application context, the assets folder for resources,
 * and the map and POI settings. getContext returns null until init has run. init also rescales the
 * map tap tolerance to the screen's density.
 */
package com.solvevel.android.config;

import android.content.Context;

/**
 * SDK 的运行配置：上下文、资源路径（assets 下）、地图与 POI 检索的参数
 */
public class AppConfig {
	private static AppConfig instance;

	private Context context;
	private final String resourceRoot = "solvevel/";
	private final MapConfig mapConfig = new MapConfig();
	private final PoiConfig poiConfig = new PoiConfig();

	/**
	 * Synchronized so that two threads calling it for the first time cannot create two instances.
	 */
	public static synchronized AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	public void init(Context context) {
		// The singleton keeps the application context when one is available, rather than the
		// context that was passed in.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		float density = this.context.getResources().getDisplayMetrics().density;
		// Converts 10 dp to pixels with rounding. At density 1.5 this gives (int)(15 + 0.5) = 15,
		// and at 2.75 it gives (int)(27.5 + 0.5) = 28. Until init runs, the field keeps its
		// default of 10.
		mapConfig.screenTolerance = (int) (10 * density + 0.5f);
	}

	public Context getContext() {
		return context;
	}

	/**
	 * SDK 资源在 assets 中的根目录
	 */
	public String getResourceRoot() {
		return resourceRoot;
	}

	/**
	 * 地图图片资源所在目录
	 */
	public String getResourcePath() {
		// Returns the same folder as getResourceRoot.
		return resourceRoot;
	}

	public MapConfig getMapConfig() {
		return mapConfig;
	}

	public PoiConfig getPoiConfig() {
		return poiConfig;
	}

	public static class MapConfig {
		/** 弹出框最大宽度占屏幕宽度的比例 */
		private float popupMaxWidthRatio = 0.8f;
		/** 点击地图时的容差（像素） */
		private int screenTolerance = 10;

		public float getPopupMaxWidthRatio() {
			return popupMaxWidthRatio;
		}

		public int getScreenTolerance() {
			return screenTolerance;
		}
	}

	public static class PoiConfig {
		/** 检索结果带团购信息 */
		private boolean groupbuyInfo = true;
		/** 检索结果带酒店信息 */
		private boolean hotelInfo = true;

		public boolean hasGroupbuyInfo() {
			return groupbuyInfo;
		}

		public boolean hasHotelInfo() {
			return hotelInfo;
		}
	}
}
