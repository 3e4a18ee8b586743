/*
 * A settings object that Gson converts to and from JSON, with each field's key given by its
 * SerializedName; userId and vehicleConfig have none, so their field names serve as keys. The
 * class has a no-argument constructor, so Gson keeps the initial values below for any key absent
 * from the JSON; a record without login_type therefore yields -1. Gson reads and writes every
 * non-transient field, whether or not it has accessors.
 */
package com.uu.uunavi.app;

import com.google.gson.annotations.SerializedName;
import com.uu.uunavi.biz.poi.PoiPlaceholder;

public class UserPreferences {
	/**
	 * Key strings must match the stored JSON exactly, spelling included, or earlier saved values
	 * stop loading into these fields.
	 */
	@SerializedName("login_type")
	private int	loginType = -1;
	@SerializedName("network_show")
	private int	networkShow = 1;
	@SerializedName("media_volume_show")
	private int	mediaVolumeShow = 1;
	@SerializedName("setDefaultVehicle")
	private String	defaultVehicle;
	@SerializedName("map_color")
	@Deprecated
	private int mapColor;
	@SerializedName("track_node")
	private int	trackNode = 0;
	@SerializedName("mark_point")
	private int	markPoint = 1;
	@SerializedName("around_gas")
	private int	aroundGas = 0;
	@SerializedName("histroy_dest")
	private int	historyDest = 0;
	@SerializedName("media_volume")
	private int	mediaVolume = 0;
	/**
	 * The defaults 4, 3 and "drive_calc" apply to new objects and to JSON that lacks these keys.
	 */
	@SerializedName("drive_calc")
	private int	driveCalc = 4;
	@SerializedName("bus_calc")
	private int	busCalc = 3;
	@SerializedName("voice_language")
	private String	voiceLanguage = "voice_putonghua";
	@SerializedName("calc_mode")
	private String calcMode="drive_calc";
	@SerializedName("destation_park_recommend")
	private int	destinationParkRecommend	= 1;
	/**
	 * Serialized under the key vehicleConfig; this class gives it a setter only.
	 */
	private PoiPlaceholder vehicleConfig;
	@SerializedName("user_area_info")
	private String userAreaInfo;
	/**
	 * Doubles default to 0.0, so a location never set reads as 0, 0.
	 */
	@SerializedName("car_loc_lat")
	private double carLatitude;
	@SerializedName("car_loc_lon")
	private double carLongitude;

	/**
	 * Serialized under userId, apart from UserConfigManager's own userId field.
	 */
	private String userId;
	
	public int getLoginType() {
		return loginType;
	}
	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}
	public int getDestinationParkRecommend() {
		return destinationParkRecommend;
	}
	public int getMapColor() {
		return mapColor;
	}
	public void setMapColor(int mapColor) {
		this.mapColor = mapColor;
	}
	public String getDefaultVehicle() {
		return defaultVehicle;
	}
	public void setDefaultVehicle(String defaultVehicle) {
		this.defaultVehicle = defaultVehicle;
	}
	public double getCarLatitude() {
		return carLatitude;
	}
	public void setCarLatitude(double carLatitude) {
		this.carLatitude = carLatitude;
	}
	public double getCarLongitude() {
		return carLongitude;
	}
	public void setCarLongitude(double carLongitude) {
		this.carLongitude = carLongitude;
	}
	public void setDestinationParkRecommend(int destinationParkRecommend) {
		this.destinationParkRecommend = destinationParkRecommend;
	}
	public int getDriveCalc() {
		return driveCalc;
	}
	public void setDriveCalc(int driveCalc) {
		this.driveCalc = driveCalc;
	}
	public int getBusCalc() {
		return busCalc;
	}
	public void setBusCalc(int busCalc) {
		this.busCalc = busCalc;
	}
	public int getHistoryDest() {
		return historyDest;
	}
	public void setHistoryDest(int historyDest) {
		this.historyDest = historyDest;
	}
	public int getMarkPoint() {
		return markPoint;
	}
	public void setMarkPoint(int markPoint) {
		this.markPoint = markPoint;
	}
	public int getMediaVolume() {
		return mediaVolume;
	}
	public void setMediaVolume(int mediaVolume) {
		this.mediaVolume = mediaVolume;
	}
	public int getNetworkShow() {
		return networkShow;
	}
	public void setNetworkShow(int networkShow) {
		this.networkShow = networkShow;
	}
	public int getMediaVolumeShow() {
		return mediaVolumeShow;
	}
	public void setMediaVolumeShow(int mediaVolumeShow) {
		this.mediaVolumeShow = mediaVolumeShow;
	}
	public int getTrackNode() {
		return trackNode;
	}
	public void setTrackNode(int trackNode) {
		this.trackNode = trackNode;
	}
	
	public void setVehicleConfig(PoiPlaceholder vehicleConfig) {
		this.vehicleConfig = vehicleConfig;
	}
	public String getUserAreaInfo() {
		return userAreaInfo;
	}
	
	public String getVoiceLanguage() {
		return voiceLanguage;
	}
	
	public void setVoiceLanguage(String voiceLanguage) {
		this.voiceLanguage = voiceLanguage;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
