/*
 * Plain public static fields with no locking, all null until written, through which the
 * point-picking page hands its result back.
 */
package com.uu.uunavi.uicommon;

import com.solvevel.android.util.GeoPoint;
import com.uu.model.PlaceInfo;

/**
 * 在地图上选点的结果：选点页面把选中的地点放在这里，打开选点的页面回来后读取并清空
 */
public class LocationPicker {

	/** 打开选点的页面，选完后回到它 */
	public static Class<?> sourceActivity;

	/** 选点页面选中的地点，回到路线、打车页面时由它们读取 */
	public static PlaceInfo pickedPlace;

	public static PlaceInfo pickedPoi;

	public static GeoPoint pickedPoint;

	public static PlaceInfo pickedResult;
}
