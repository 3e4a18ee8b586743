package com.solvevel.android.maps.datamanage;

import com.solvevel.android.maps.style.MapStyleManager;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 地图数据的全局状态：数据目录、屏幕密度，以及通知绘制线程重新取数据、重画、刷新的标志
 */
public class DataManager {
	/** 屏幕密度（每英寸点数），MapView 创建时按设备设定 */
	public static int dpi = 160;
	/** 屏幕密度比（dip 换算成像素） */
	public static float density = 1.0f;
	/** 屏幕宽高（像素） */
	public static int screenWidth;
	public static int screenHeight;

	/** 屏幕上的地图块变了 */
	public static volatile boolean dataChanged = false;
	public static volatile boolean reloadRequired = false;
	public static volatile boolean redrawRequired = false;
	public static volatile boolean refreshRequired = false;

	/** 注记的缩放因子 */
	public static float scaleFactor = 1.0f;
	/** GL 环境的版本：每次重建加一，旧环境里的纹理随之作废 */
	public static volatile int contextVersion = 0;
	/** 注记风格，由 MapStyleManager.init 设定 */
	public static MapStyleManager styleManager;

	/** 图层数据更新与绘制线程之间的锁 */
	public static final Lock DataLock = new ReentrantLock();

	private static String dataPath;

	public static void setDataPath(String path) {
		dataPath = path;
	}

	public static String getDataPath() {
		return dataPath;
	}
}
