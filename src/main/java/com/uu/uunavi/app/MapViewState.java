/*
 * Holds the map centre, coordinates and zoom level, plus GPS speed statistics, in static fields
 * behind plain getters and setters shared by the whole process. Nothing here computes or checks a
 * value: callers must update the last position, current and maximum speed and mileage themselves,
 * keeping the units given above. Every value starts at zero until set.
 */
package com.uu.uunavi.app;

public class MapViewState {
	// 地图状态属性
	private static int	centerX;
	private static int	centerY;
	private static double longitude;
    private static double latitude;

    private static int zoomLevel;

	// GPS诊断的速度统计：上一次定位的位置、速度(m/s)、最大速度和累计路程(米)
	private static double lastLongitude;
	private static double lastLatitude;
	private static int currentSpeed;
	/**
	 * Any value is stored as given; keeping it no lower than currentSpeed is up to the caller.
	 */
	private static int maxSpeed;
	private static int mileage;
    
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
	public static double getLastLatitude() {
		return lastLatitude;
	}
	public static void setLastLatitude(double lat) {
		lastLatitude = lat;
	}
	public static double getLastLongitude() {
		return lastLongitude;
	}
	public static void setLastLongitude(double lon) {
		lastLongitude = lon;
	}
	public static int getCurrentSpeed() {
		return currentSpeed;
	}
	public static void setCurrentSpeed(int speed) {
		currentSpeed = speed;
	}
	public static int getMaxSpeed() {
		return maxSpeed;
	}
	public static void setMaxSpeed(int speed) {
		maxSpeed = speed;
	}
	public static int getMileage() {
		return mileage;
	}
	public static void setMileage(int meters) {
		mileage = meters;
	}
}
