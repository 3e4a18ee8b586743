/*
 * A static facade that starts and controls the map, road-matching and location parts of the SDK.
 * initContext must run before initMap, because initMap passes the static context to
 * NetworkConfigurator, SwitchMode, MapStyleManager, MapView and the location manager. initOffline
 * needs the OfflineDataManager that initMap creates. initMap starts the download, parse and
 * prefetch threads, and clearLocalDataMM later stops the road-matching and prefetch threads, waits
 * for them and restarts them. Most other methods pass straight through to LevelManage,
 * RoadGuidanceController, MapStyleManager, UserSession or a data pool.
 */
package com.solvevel.android;

import android.content.Context;

import com.solvevel.android.config.AppConfig;
import com.solvevel.android.config.Configure;
import com.solvevel.android.data.DownloadManager;
import com.solvevel.android.data.ParseManager;
import com.solvevel.android.location.CorrectorTaskHolder;
import com.solvevel.android.location.SolvevelLocationManager;
import com.solvevel.android.log.PrintLog;
import com.solvevel.android.maps.AnimationListener;
import com.solvevel.android.maps.GasStationData;
import com.solvevel.android.maps.MapDownload;
import com.solvevel.android.maps.MapView;
import com.solvevel.android.maps.PositionListener;
import com.solvevel.android.maps.style.MapStyleManager;
import com.solvevel.android.maps.datamanage.DataManager;
import com.solvevel.android.maps.datamanage.LevelManage;
import com.solvevel.android.maps.datamanage.MapDataPool;
import com.solvevel.android.maps.offline.OfflineDataManager;
import com.solvevel.android.net.NetworkConfigurator;
import com.solvevel.android.rm.RoadMatching;
import com.solvevel.android.rm.behaviorstatus.SwitchMode;
import com.solvevel.android.rm.log.LogWriter;
import com.solvevel.android.rm.datamanage.RMDataManage;
import com.solvevel.android.rm.datamanage.RMDataPool;
import com.solvevel.android.rm.dataprefetch.DataPrefetch;
import com.solvevel.android.rm.dataprefetch.PrefetchThread;
import com.solvevel.android.user.UserSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SolvevelManager {
	
	
	/**
	 * Stays null until initVersionCode stores the caller's object; the holder keeps that
	 * reference, so later changes to the object are seen here.
	 */
	public static VersionCode versionCode;

	/**
	 * Shared by every static method; initMap and the first getSolvevelLocationManager call read
	 * it, so it must be set first.
	 */
	public static Context context;
	private static SolvevelLocationManager locationManager = null;

	public static DataPrefetch dataPrefetch = new DataPrefetch();
	/**
	 * Built when the class loads but not started until initMap. clearLocalDataMM shuts it down and
	 * replaces it with a new instance instead of starting the old one again.
	 */
	private static PrefetchThread prefetchThread = new PrefetchThread(dataPrefetch);

	public static DownloadManager downloadManager = new DownloadManager();
	public static ParseManager parseManger = new ParseManager();

	/**
	 * A raw, unsynchronized list of ScreenStatusListener objects; requestScreenStatusChanged keeps
	 * each listener in it only once.
	 */
	private static List screenStatusListeners = new ArrayList();

	/**
	 * 位置改变的回调接口类
	 */
	private static PositionListener locationListener =  new PositionListener();;

	/**
	 * Set only by initMap and read by initOffline and getOfflineDataManager, both of which see
	 * null before initMap reaches that step.
	 */
	private static OfflineDataManager offlineDataManager;

	
	/**
	 * Created near the end of initMap, so it stays null if an earlier step throws.
	 */
	public static SwitchMode switchmode = null;
	
	/**
	 * These two flags are only stored and read back through the setInit and get methods below;
	 * nothing else in this class uses them.
	 */
	private static boolean gasStationEnabled;
	private static boolean elecEyeEnabled;
	
	/**
	 * 版本号实体类
	 *
	 */
	 public static class VersionCode{
		public int gasstationVersion;
		public int eeyeVersion;
		public  int  viewVersion;
		public int  mmVersion;
	}

	/**
	 * 初始化应用上下文
	 * @param context {@link Context}, 应用程序上下文环境
	 */
	public static void initContext(Context context) {
		SolvevelManager.context = context;
		AppConfig.getInstance().init(context);
	}
	/**
	 * 设置版本号
	 * @param code
	 */
	public static void initVersionCode(VersionCode code){
		SolvevelManager.versionCode = code;
	}

	/**
	 * 初始化地图应用、设定dataPath
	 * @param dataPath 离线地图包存放的路径
	 * @param bNewMap 是否新版地图显示[true:新版地图，false:旧版地图]
	 */
	public static void initMap(String dataPath, boolean bNewMap) {
		// Every Throwable, including an UnsatisfiedLinkError from loadLibrary, is caught and only
		// printed, so a failure partway leaves the later steps undone: no SwitchMode, styles or
		// location manager.
		try{
			// Style mode and data path are set before any worker thread starts, and the data path
			// goes to the map, road-matching and log writers alike.
			applyDisplayMode(bNewMap);
			applyDataPath(dataPath);
			//设置网络环境
			NetworkConfigurator.init(context);
			//启动下载线程
			downloadManager.startThread();
			//启动解析线程
			parseManger.startThread();
			//启动预取线程
			prefetchThread.start();
			// Uses the same dataPath that applyDataPath gave to the other managers.
			offlineDataManager = new OfflineDataManager(dataPath);
			System.loadLibrary("sdk_decrypt");
			//对服务标志变量初始化
			switchmode = new SwitchMode(context);

			MapStyleManager.init(context);
			MapView.initTel(context);
			//开启定位;
			getSolvevelLocationManager();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 *初始化离线数据版本
	 */
	public static void initOffline(int oldVersionCode) {
		// Works only after initMap has created offlineDataManager.
		offlineDataManager.initVersion(oldVersionCode);
	}

	/**
	 * 获取定位接口对象
	 * @return 定位接口对象
	 */
	public static SolvevelLocationManager getSolvevelLocationManager() {
		// Double-checked locking: the first caller creates the manager and registers
		// locationListener for the RoadMatching corrector, and every later call returns that same
		// instance.
		if (locationManager == null) {
			synchronized (SolvevelManager.class) {
				if (locationManager == null) {
					// 初始化定位SDK
					locationManager = new SolvevelLocationManager(context);
					locationManager.requestLocationUpdates(5, 180,RoadMatching.class, locationListener);
				}
			}
		}
		return locationManager;
	}

	/**
	 * 设置状态改变接口
	 * @param screenStatusListener {@link ScreenStatusListener} 状态改变的回调
	 */
	public static void requestScreenStatusChanged(
			ScreenStatusListener screenStatusListener) {
		// contains uses equals, so registering the same listener twice leaves one entry and one
		// callback per change.
		if (!screenStatusListeners.contains(screenStatusListener)) {
			screenStatusListeners.add(screenStatusListener);
		}
	}

	/**
	 * 设置状态改变接口
	 * @param isScreenOn true，屏幕点亮，false 屏幕灭
	 */
	public static void setScreenStatusChanged(boolean isScreenOn) {
		// Calls listeners in registration order on the caller's thread; a listener that registers
		// another one during this loop changes the list while it is being iterated.
		for(Iterator it = screenStatusListeners.iterator();it.hasNext();) {
			ScreenStatusListener listener = (ScreenStatusListener) it.next();
			listener.onScreenStatusChanged(isScreenOn);
		}
	}

	/**
	 * 对状态改变进行处理
	 */
	public interface ScreenStatusListener {
		public void onScreenStatusChanged(boolean isScreenOn);
	}

	/**
	 * 取消状态改变接口
	 * @param screenStatusListener
	 */
	public void removeScreenStatusChanged(
			ScreenStatusListener screenStatusListener) {
		screenStatusListeners.remove(screenStatusListener);
	}


	/**
	 * 应用当前数据路径
	 */
	private static void applyDataPath(String dataPath) {
		// The same path goes to the map data, road-matching data and log writer so they all read
		// and write under one root.
		DataManager.setDataPath(dataPath);
		RMDataManage.setDataPath(dataPath);
		LogWriter.setDataPath(dataPath);
	}

	/**
	 * 设置显示模式，新版或旧版
	 *
	 * @param bNewMap true显示新版地图，false显示旧版地图 */
	private static void applyDisplayMode(boolean bNewMap) {
		MapStyleManager.setNewMapStyle(bNewMap);
	}

	/**
	 * 获取与比例尺对应的数据等级
	 *
	 * @param mapScale 地图比例尺 */
	public static LevelManage.DataLevel getDataLevel(double mapScale) {
		return LevelManage.getDataLevel(mapScale);
	}



	/**
	 * 获地图缩放等级和比例尺关系的数组
	 *
	 * @param level 数据等级 */
	public static int[] getZoomindexByDataLevel(byte level) {
		return LevelManage.getZoomindexByDataLevel(level);
	}



	/**
	 * 获取最小的比例尺
	 */
	public static int getMinMapScale() {
		return LevelManage.getMinMapScale();
	}



	/**
	 * 获取地图最大的比例尺
	 */
	public static int getMaxMapScale() {
		return LevelManage.getMaxMapScale();
	}

	/**
	 * 设置GPSP标志
	 *
	 * @param flag
	 */
	public static void setGPSPFlag(boolean flag) {
		// Each guidance method below goes to the single RoadGuidanceController instance, so VR and
		// MR state is shared by the whole process.
		RoadGuidanceController.getInstance().setGPSPFlag(flag);
	}

	/**
	 * 开启或关闭VR
	 *
	 * @param flag
	 */
	public static void setVRFlag(boolean flag) {
		// VR and MR have separate enable and show calls. The flag methods turn a feature on or
		// off, and showVR or showMR only shows or hides it.
		if (flag)
			RoadGuidanceController.getInstance().enableVR();
		else
			RoadGuidanceController.getInstance().disableVR();
	}

	/**
	 * 显示或隐藏VR
	 *
	 * @param view
	 */
	public static void showVR(boolean view) {
		if (view) {
			RoadGuidanceController.getInstance().showVR();
		} else {
			RoadGuidanceController.getInstance().hideVR();
		}
	}

	/**
	 * 开启或关闭MR
	 *
	 * @param flag
	 */
	public static void setMRFlag(boolean flag) {
		if (flag)
			RoadGuidanceController.getInstance().enableMR();
		else
			RoadGuidanceController.getInstance().disableMR();
	}

	public static void showMR(boolean viewShow) {
		if (viewShow)
			RoadGuidanceController.getInstance().showMR();
		else
			RoadGuidanceController.getInstance().hideMR();
	}

	/**
	 * 清除MR
	 */
	public static void clearMR() {
		RoadGuidanceController.getInstance().clearMR();
	}

	public static void clearVR() {
		RoadGuidanceController.getInstance().clearVR();
	}

	public static void setInitGasStation(boolean flag) {
		gasStationEnabled = flag;
	}

	public static void setInitElecEye(boolean flag) {
		elecEyeEnabled = flag;
	}

	public static boolean getElecEyeStatus() {
		return elecEyeEnabled;
	}

	public static boolean getGasStationStatus() {
		return gasStationEnabled;
	}

	/**
	 * 设置服务地址，platform 与 url 不被使用
	 * @param logURL 日志URL
	 * @param groupBuyURL 团购URL
	 * @param conPushUrl 占道信息URL
	 */
	public static void setConfig(String platform, String url, String logURL, String usrURL, String directConURL, String groupBuyURL, String conPushUrl, String TaxiUrl, String HotelUrl) {
		// Of the nine arguments, Configure.setConfig stores seven, and any previous value of those
		// seven is replaced even when the new one is null.
		Configure.getConfigure().setConfig(platform, url, logURL, usrURL, directConURL, groupBuyURL, conPushUrl, TaxiUrl, HotelUrl);
	}

	/**
	 * @param state true，白天模式，false 黑夜模式
	 */
	public static void setDayOrNight(boolean state) {
		MapStyleManager.setDayOrNight(state);
	}

	/**
	 * @param level
	 * @return
	 */
	public static LevelManage.DataLevel getDataLevel(byte level) {
		return LevelManage.getDataLevel(level);
	}

	/**
	 * @param level
	 * @return
	 */
	public static LevelManage.ZoomLevel getZoomLevel(double level) {
		return LevelManage.getZoomLevel(level);
	}


	/**
	 * @param level
	 * @return
	 */
	public static int getMapScaleByZoomIndex(int level) {
		return LevelManage.getMapScaleByZoomIndex(level);
	}

	public static double getZoomLevelByScale(double wScale) {

		return LevelManage.getZoomLevelByScale(wScale);
	}

	public static int getZoomIndex(double wScale) {

		return LevelManage.getZoomIndex(wScale);
	}

	/**
	 * 根据数据级别获取对应的缩放级别和比例尺
	 * @param dataLevel
	 * @return
	 */
	public static int[] getScalesByDataLevel(byte dataLevel) {
		return LevelManage.getScalesByDataLevel(dataLevel);
	}

	/**
	 *
	 * @param wScale
	 * @return
	 */
	public static double getScale(double wScale) {
		return LevelManage.getScale(wScale);
	}

	/**
	 * 用户登陆账号
	 * @param account String
	 */
	public static void userLogin(String account) {
		UserSession.getInstance().setAccount(account);
	}

	/**
	 * 退出账号登陆
	 */
	public static void userLogout() {
		// Logout is done by storing a null account in the shared session.
		UserSession.getInstance().setAccount(null);
	}

	/**
	 * Each clearLocalData method empties one static pool and does nothing when that pool has not
	 * been created yet.
	 */
	public static void clearLocalDataMap() {
		MapDataPool mapDownloadPool = MapDownload.sdcardPool;
		if(mapDownloadPool != null)
			mapDownloadPool.clear();
	}

	public static void clearLocalDataEEye() {
		MapDataPool eEyePool = AnimationListener.dataPool;
		if(eEyePool != null)
			eEyePool.clear();
	}

	public static void clearLocalDataGasStation() {
		MapDataPool gasStationPool = GasStationData.dataPool;
		if(gasStationPool != null)
			gasStationPool.clear();
	}

	/**
	 * Clears the road-matching pool and then, if a RoadMatching corrector exists, stops its
	 * thread, each corrector task and the prefetch thread, waits for them, and initializes them
	 * again so they do not keep using cleared data.
	 */
	public static void clearLocalDataMM() {
		RMDataPool rmPool = RMDataManage.pool;
		if(rmPool != null)
			rmPool.clear();
		// Reads the field directly instead of calling getSolvevelLocationManager, so no location
		// manager is created just to clear data.
		if(locationManager != null){
			RoadMatching mRm = (RoadMatching) locationManager.getCorrector(RoadMatching.class);
			if(mRm != null){
				mRm.overRMThread();
				List mSMLocationListener = mRm.getmSMLocationListener();
				for(int i=0; i<mSMLocationListener.size(); i++){
					((CorrectorTaskHolder)mSMLocationListener.get(i)).task.stop();
				}
				prefetchThread.shutdown();

				// 等待所有线程结束后重新初始化
				boolean isEnd = true;
				// Polls up to 50 times with a 200 ms sleep, about 10 seconds in total, and stops
				// early once no watched thread is alive.
				for(int num = 0; num < 50; num++){
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
					}
					// Reset every round, so isEnd is true only if the road-matching thread, every
					// task thread and the prefetch thread were all dead in the same check.
					isEnd = true;
					if(!mRm.roadMatchingThread.isAlive()){
					}else{
						isEnd = false;
					}
					for(int i=0; i<mSMLocationListener.size(); i++){
						if(((CorrectorTaskHolder)mSMLocationListener.get(i)).task.thread.isAlive()){
							isEnd = false;
						}
					}
					if(!prefetchThread.isAlive()){
					}else{
						isEnd = false;
					}
					if(isEnd){
						break;
					}
				}
				// If any thread is still alive after the last poll, nothing is initialized again
				// and the stopped threads stay stopped.
				if(isEnd){
					PrintLog.d("solvevel", "开始初始化...");
					mRm.init();
					for(int i=0; i<mSMLocationListener.size(); i++){
						((CorrectorTaskHolder)mSMLocationListener.get(i)).task.restart();
					}
					dataPrefetch.init();
					// A fresh PrefetchThread wraps the same, now reset dataPrefetch, so its field
					// and the static dataPrefetch stay paired.
					prefetchThread = new PrefetchThread(dataPrefetch);
					prefetchThread.start();
					PrintLog.d("solvevel", "初始化结束");
				}
			}
		}
	}

	/**
	 * Does nothing until MapView.tele exists; after clearing it, the three DataManager flags are
	 * set so that the map data is loaded, drawn and refreshed again.
	 */
	public static void clearMapMemory(){
		if( MapView.tele != null){
			MapView.tele.clearMemory();
			DataManager.reloadRequired = true;
			DataManager.redrawRequired = true;
			DataManager.refreshRequired = true;
		}
	}

	public static OfflineDataManager getOfflineDataManager() {
		return offlineDataManager;
	}

}
