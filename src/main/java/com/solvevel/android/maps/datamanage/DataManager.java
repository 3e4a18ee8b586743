package com.solvevel.android.maps.datamanage;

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

	private static String dataPath;

	public static void setDataPath(String path) {
		dataPath = path;
	}

	public static String getDataPath() {
		return dataPath;
	}
}
