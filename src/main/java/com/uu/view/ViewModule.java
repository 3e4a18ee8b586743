/*
 * A process-wide singleton that wires up the map view's subsystems. init builds a DataManager
 * rooted at appRootPath + "/sdk", starts the decoder and loader, checks versions, starts async
 * removal of offline area files for viewVersion, and applies the online flag and map settings.
 * Most other members pass straight through to static state in DataManager, LevelManage,
 * AssistDisplay and the download stores. The getters return null until init has run.
 */
package com.uu.view;

import android.content.Context;

import com.uu.common.CommonModule;
import com.uu.common.util.ExStorageFileConfig;
import com.uu.view.config.VersionCode;
import com.uu.view.settings.MapSettings;
import com.uu.view.datamanage.DataLoader;
import com.uu.view.datamanage.DataDecoder;
import com.uu.view.datamanage.DataManager;
import com.uu.view.datamanage.DownloadTask;
import com.uu.view.datamanage.LevelManage;
import com.uu.view.datamanage.TileCache;
import com.uu.view.offline.OfflineDataManager;

public class ViewModule {
	/*
	 * 静态变量
	 */
	private static ViewModule instance = null;

	/*
	 * 成员变量
	 */
	private Context context = null;

	/**
	 * Plain flags that callers set and read; they do not reflect anything init does.
	 */
	private boolean mapReady = false;
	private boolean dataReady = false;

	private VersionCode versionCode = null;
	private DataDecoder dataManager = null;
	private DataLoader dataStore = null;

	private DataManager mapManager = null;

	private OfflineDataManager offlineManager = null;

	public static ViewModule getInstance() {
		if (instance == null) {
			synchronized (ViewModule.class) {
				if (instance == null) {
					instance = new ViewModule();
				}
			}
		}
		return instance;
	}

	private ViewModule() {

	}

	/**
	 * Call this before using the getters. Calling it again builds and starts a new decoder and
	 * loader and replaces the references.
	 */
	public final void init(boolean isOnline) {
		// CommonModule must already hold a context, because versionCode and MapSettings use it.
		this.context = CommonModule.getInstance().getContext();

		this.mapManager = new DataManager(ExStorageFileConfig.appRootPath+"/sdk");

		this.dataManager = new DataDecoder();
		this.dataManager.start();

		this.dataStore = new DataLoader();
		this.dataStore.start();

		this.versionCode = new VersionCode(this.context);
		// checkVersions runs before removeAreaFilesAsync, which takes the viewVersion it produces.
		this.versionCode.checkVersions();
		
		this.offlineManager = new OfflineDataManager(ExStorageFileConfig.appRootPath+"/sdk");
		this.offlineManager.removeAreaFilesAsync(this.versionCode.viewVersion);
		
		// The online flag is set before MapSettings.init.
		MapSettings.setOnline(isOnline);
		MapSettings.init(this.context);
	}

	public final OfflineDataManager getOfflineManager() {
		return this.offlineManager;
	}

	public final void setStyleEnabled(boolean enabled) {
		MapSettings.setStyleEnabled(this.context, enabled);
	}

	public final void setMapReady() {
		this.mapReady = true;
	}

	public final void setDataReady() {
		this.dataReady = true;
	}

	public final boolean isMapReady() {
		return this.mapReady;
	}

	public final boolean isDataReady() {
		return this.dataReady;
	}

	public final DataDecoder getDataManager() {
		return this.dataManager;
	}

	public final DataLoader getDataStore() {
		return this.dataStore;
	}

	public final VersionCode getVersionCode() {
		return this.versionCode;
	}

	public final DataManager getMapManager() {
		return this.mapManager;
	}

	public final void setLayerVisible(boolean visible) {

		// mapManager is only tested as a marker of init; the visibility change goes to the static
		// DataManager.layerStore.
		if (mapManager != null) {
			DataManager.layerStore.setVisible(visible);
		}

	}

	// 根据地图绘制的比例尺计算级别索引
	public static int toLevelIndex(double zoomScale) {
		return LevelManage.getZoomIndex(zoomScale);
	}

	// 获取缩放级别
	public static LevelManage.ZoomLevel toZoomLevel(double zoomScale) {
		return LevelManage.getZoomLevel(zoomScale);
	}

	public static double toScale(double zoomLevel) {
		return LevelManage.getScaleByLevel(zoomLevel);
	}

	/**
	 * Passes its argument to LevelManage.getLevelByScale as stated.
	 */
	public static double toResolution(double zoomLevel) {
		return LevelManage.getLevelByScale(zoomLevel);
	}

	public final MapDownload getMapDownloadServices() {
		return DataManager.getMapDownload();
	}

	/** Drops the base map's tiles of the old data version, stored and decoded. */
	public static void resetViewData() {
		resetData(MapDownload.cacheStore, DataManager.loader);
	}

	/** Drops the e-eye tiles of the old data version, stored and decoded. */
	public static void resetEeyeData() {
		resetData(EEyeManager.eleceyeStore, DataManager.tileCache);
	}

	/** Drops the gas station tiles of the old data version, stored and decoded. */
	public static void resetPetrolData() {
		resetData(GasStationManager.gasStationStore, DataManager.gasStations);
	}

	/**
	 * The store may be null and is then skipped. The tile cache is cleared under DataManager.lock,
	 * and the dirty and tilesChanged flags are set in the same locked section.
	 */
	private static void resetData(DownloadTask store, TileCache<?> cache) {
		if (store != null) {
			store.clear();
		}
		DataManager.lock.lock();
		try {
			cache.clear();
			DataManager.dirty = true;
			DataManager.tilesChanged = true;
		} finally {
			DataManager.lock.unlock();
		}
	}

	/**
	 * 停止地图下载
	 */
	public static void stopMapDownload() {
		// The store is read once into a local so the null check and stop use the same reference.
		DownloadTask store = MapDownload.cacheStore;
		if (store != null) {
			store.stop();
		}
	}

	/**
	 * 停止掉电眼下载
	 */
	public static void stopEEyeManager() {
		DownloadTask store = EEyeManager.eleceyeStore;
		if (store != null) {
			store.stop();
		}
	}

	/**
	 * 停止加油站拉取
	 */
	public static void stopGasStationManager() {
		DownloadTask store = GasStationManager.gasStationStore;
		if (store != null) {
			store.stop();
		}
	}

	/**
	 * 打开主要图层<br/>
	 * 包含：道路、兴趣点、提示标签<br/>
	 * 
	 */
	public final void enableMapLayers() {
		if (mapManager != null) {
			// 初始化地图
			DataManager.reset();
			DataManager.poiEnabled = true;
			DataManager.roadEnabled = true;
			DataManager.labelEnabled = true;
		}
	}

	/**
	 * 设置辅助显示数据可用状态
	 * 
	 * @param enable
	 *            true为可用，否则为不可用
	 */
	public static void setAssistEnabled(boolean enable) {
		// Turns the assist view data on or off.
		if (enable) {
			AssistDisplay.getInstance().enableViewData();
		} else {
			AssistDisplay.getInstance().disableViewData();
		}
	}

	/**
	 * Attaches or detaches the assist view data.
	 */
	public static void setAssistAnimated(boolean animate) {
		if (animate) {
			AssistDisplay.getInstance().attachViewData();
		} else {
			AssistDisplay.getInstance().detachViewData();
		}
	}

	public static void refreshAssist() {
		AssistDisplay.getInstance().clearViewData();
	}

	public static void setAssistFlag(boolean enable) {
		if (enable) {
			AssistDisplay.getInstance().enable();
		} else {
			AssistDisplay.getInstance().disable();
		}
	}

	/**
	 * Attaches or detaches the assist overlays.
	 */
	public static void setAssistOverlay(boolean attach) {
		if (attach) {
			AssistDisplay.getInstance().attachOverlays();
		} else {
			AssistDisplay.getInstance().detachOverlays();
		}
	}

	public static void updateAssistDisplay() {
		AssistDisplay.getInstance().resetOverlays();
	}
}
