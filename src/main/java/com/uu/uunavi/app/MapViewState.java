package com.uu.uunavi.app;

/**
 * Static holder for the last map view state; every field is 0 until it is set.
 */
public class MapViewState {
	// 地图状态属性
	private static int	centerX;
	private static int	centerY;
	private static double longitude;
    private static double latitude;

    private static int zoomLevel;
    
	public static int getCenterX() {
		return centerX;
	}
	public static void setCenterX(int x) {
		centerX = x;
	}
	public static int getCenterY() {
		return centerY;
	}
	public static void setCenterY(int y) {
		centerY = y;
	}
	public static int getZoomLevel() {
		return zoomLevel;
	}
	public static void setZoomLevel(int level) {
		zoomLevel = level;
	}
	public static double getLatitude() {
		return latitude;
	}
	public static void setLatitude(double lat) {
		latitude = lat;
	}
	public static double getLongitude() {
		return longitude;
	}
	public static void setLongitude(double lon) {
		longitude = lon; 
	}
}
