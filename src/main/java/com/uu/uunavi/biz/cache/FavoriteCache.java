/*
 * Static facade over the MarkPointStore singleton for favourite points, their categories and
 * per-type sync timestamps. Most methods open the store with the application context, make one
 * store call, close it again and return the result, so each call stands alone. deleteMarker and
 * syncMarker skip the open and close, so the caller must call open() before them and close() after
 * them, as FavoriteSyncer.mergeRemote does around a whole page. removeUser and addUser pass the
 * context straight to the store.
 */
package com.uu.uunavi.biz.cache;

import android.content.Context;

import com.uu.uunavi.base.BaseApplication;
import com.uu.uunavi.biz.model.ExtraInfo;

public class FavoriteCache {
	/**
	 * Both fields are read once, when the class loads, so BaseApplication.appContext must already
	 * be set the first time this class is used.
	 */
	private static Context appContext = BaseApplication.appContext;
	private static MarkPointStore store = MarkPointStore.getInstance();

	/**
	 * 打开数据库。
	 */
	public static void open() {
		store.open(appContext);
	}

	/**
	 * 关闭数据库。调用了open后，最后应该调用该方法。
	 */
	public static void close() {
		store.close();
	}

	/**
	 * 添加收藏点。
	 * 
	 * @param info
	 *            收藏点信息
	 */
	public static boolean insertMarker(ExtraInfo info) {
		// Opening and closing around the single call keeps the store closed between calls. The
		// methods below repeat this pattern.
		store.open(appContext);
		boolean result = store.saveMarkPoint(info);
		store.close();
		return result;
	}

	/**
	 * 按infoId删除收藏点记录。
	 * 
	 * @param info
	 *            收藏点信息
	 */
	public static boolean updateMarker(ExtraInfo info) {

		store.open(appContext);
		// The store call removes the record whose info id matches. FavoriteSyncer calls this after
		// the server accepts a delete.
		boolean result = store.deleteByInfoId(info);
		store.close();
		return result;
	}

	/**
	 * 删除收藏点。
	 * 
	 * @param info
	 *            收藏点信息
	 */
	public static void deleteMarker(ExtraInfo info) throws Exception {
		// There is no open or close here, so the store must already be open. An exception from the
		// store reaches the caller.
		store.removeMarkPoint(info);
	}

	/**
	 * 更新收藏点状态。
	 * 
	 * @param info
	 *            收藏点信息
	 */
	public static boolean hasMarker(ExtraInfo info) {
		store.open(appContext);
		// Delegates to updateStatus. After a successful upload, FavoriteSyncer passes an info that
		// carries only an id and type 1.
		boolean result = store.updateStatus(info);
		store.close();
		return result;
	}

	/**
	 * 更新收藏点。
	 * 
	 * @param info
	 *            收藏点信息
	 */
	public static boolean hasDeletedMarker(ExtraInfo info) {

		store.open(appContext);
		boolean result = store.updateMarkPoint(info);
		store.close();
		return result;
	}

	/**
	 * 检查是否有重复点。
	 * 
	 * @param info
	 *            收藏点信息
	 */
	public static boolean hasUnsyncedMarker(ExtraInfo info) {
		store.open(appContext);
		boolean result = store.hasDuplicate(info);
		store.close();
		return result;
	}

	/**
	 * 根据状态更新或删除收藏点
	 * 
	 * @param info
	 *            收藏点信息
	 */
	public static boolean hasPendingUpload(ExtraInfo info) {
		store.open(appContext);
		boolean result = store.updateOrDeleteByStatus(info);
		store.close();
		return result;
	}

	/**
	 * 从服务端同步一个收藏点到本地
	 * 
	 * @param info
	 *            收藏点对象
	 */
	public static void syncMarker(ExtraInfo info) throws Exception {

		store.upsertMarkPoint(info);
	}

	/**
	 * 获取指定类型的收藏点信息。
	 * 
	 * @param type
	 *            收藏点信息类型
	 */
	public static MarkerGroup loadGroup(int type, boolean isPOI) {

		store.open(appContext);
		// isPOI goes to the store unchanged. Every call in FavoriteSyncer passes false.
		MarkerGroup group = store.queryMarkPoints(type, isPOI);
		store.close();
		return group;
	}

	/**
	 * 获取栏目个数
	 * 
	 */
	public static int countGroups() {
		store.open(appContext);
		int count = store.countAllMarkPoints();
		store.close();
		return count;
	}

	/**
	 * 获取指定栏目的收藏点个数
	 * 
	 * @param rank
	 *            收藏点信息类型
	 * 
	 */
	public static int countByType(int rank) {
		store.open(appContext);
		// The value goes to the store's status count. syncAll pairs it with loadGroup of the same
		// value, so a group is loaded only when the count is above 0.
		int count = store.countMarkPointsByStatus(rank);
		store.close();
		return count;
	}

	/**
	 * 添加一个收藏点类型
	 * 
	 * @param markerType
	 *            收藏点类型对象
	 */
	public static boolean insertType(MarkerType markerType) {

		store.open(appContext);
		boolean result = store.addPoiGroup(markerType);
		store.close();
		return result;
	}

	/**
	 * 根据名称找收藏点类型
	 * 
	 * @param name
	 *            收藏点类型名称
	 */
	public static MarkerType findType(String name) {
		store.open(appContext);
		MarkerType markerType = store.queryPoiGroup(name);
		store.close();
		return markerType;
	}

	/**
	 * 获取所有收藏点类型
	 * 
	 */
	public static MarkerTypeList getTypes() {
		store.open(appContext);
		MarkerTypeList groups = store.queryAllPoiGroups();
		store.close();
		return groups;
	}

	/**
	 * @param userId
	 *            用户ID
	 */
	public static void removeUser(String userId) {
		store.migrateToUser(userId, appContext);
	}

	/**
	 * @param userId
	 *            用户ID
	 */
	public static void addUser(String userId) {
		store.switchUser(userId, appContext);
	}

	public static void setTimestamp(int type, double timestamp) {
		store.open(appContext);
		store.saveUpdateTime(type, timestamp);
		store.close();
	}

	public static double getTimestamp(int type) {
		store.open(appContext);
		double updateTime = store.getUpdateTime(type);
		store.close();
		return updateTime;
	}
}
