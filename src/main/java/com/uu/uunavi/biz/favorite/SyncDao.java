/*
 * Wraps one shared HistoryDestStore in static calls for favorite destinations: counts and lists by
 * status, saving, updating and removing single items, per-module sync times, and the choice
 * between the shared library and a user's library. The store is the only state, so markSynced and
 * markDeleted change which library every later call reads and writes. getFlag through hasItem open
 * the store, make one call and close it again. markSynced and markDeleted instead hand the context
 * to the store.
 */
package com.uu.uunavi.biz.favorite;

import android.content.Context;

import com.uu.uunavi.base.BaseApplication;

/**
 * Static facade over HistoryDestStore for the favorite destinations. Most methods open, call
 * once and close; enqueue and persist need the store opened with open() first.
 */
public class SyncDao {
	/**
	 * Read once when the class loads, so BaseApplication.appContext must already be set by then,
	 * and a later change is not seen here.
	 */
	private static Context appContext = BaseApplication.appContext;
	/**
	 * Every method uses this one instance, so the open and close pairs take turns on the same
	 * store.
	 */
	private static HistoryDestStore store = HistoryDestStore.getDatabase();

	public static void open() {
		store.open(appContext);
	}

	public static void close() {
		store.close();
	}

	/**
	 * 统计状态与 status 相符的收藏数。
	 */
	public static int getFlag(int status) {
		store.open(appContext);
		int count = store.countByStatus(status);
		store.close();
		return count;
	}

	/**
	 * 读取状态与 status 相符的收藏，新的在前。
	 */
	public static FavoriteBundle loadRecord(int status) {
		store.open(appContext);
		FavoriteBundle bundle = store.queryByStatus(status);
		store.close();
		return bundle;
	}

	/**
	 * 读取模块的同步时间戳。
	 */
	public static double getValue(int moduleType) {
		store.open(appContext);
		double time = store.getUpdateTime(moduleType);
		store.close();
		return time;
	}

	public static void setValue(int moduleType, double time) {
		store.open(appContext);
		store.saveUpdateTime(moduleType, time);
		store.close();
	}

	/**
	 * 按infoId删除收藏。
	 */
	public static boolean deleteItem(FavoriteDestination fd) {
		store.open(appContext);
		boolean result = store.removeByInfoId(fd);
		store.close();
		return result;
	}

	/**
	 * 把名称和位置相同的收藏改为 fd 的状态。
	 */
	public static boolean updateItem(FavoriteDestination fd, int preStatus) {
		store.open(appContext);
		boolean result = store.updateStatus(fd, preStatus);
		store.close();
		return result;
	}

	/**
	 * 保存一条本地收藏。
	 */
	public static boolean saveItem(FavoriteDestination fd) {
		store.open(appContext);
		boolean result = store.saveHistoryItem(fd);
		store.close();
		return result;
	}

	/**
	 * 删除（fd 的状态为 8）未上传的收藏时直接删除，其它的改为 fd 的状态。
	 */
	public static boolean hasItem(FavoriteDestination fd) {
		store.open(appContext);
		boolean result = store.removeOrDowngradeStatus(fd);
		store.close();
		return result;
	}

	/**
	 * 保存一条服务端的收藏（已存在则更新）。
	 */
	public static void enqueue(FavoriteDestination fd) throws Exception {
		// Exceptions from the store reach the caller unchanged.
		store.saveOrUpdateHistoryItem(fd, appContext);
	}

	/**
	 * 删除服务端已删除的收藏。
	 */
	public static void persist(FavoriteDestination fd) throws Exception {
		store.removeByInfoIdOrThrow(fd);
	}

	/**
	 * 切换到用户的收藏库（"" 为公共库）。
	 */
	public static void markSynced(String userId) {
		// Does not open the store itself and passes the context for the store to use.
		store.setUserSubDir(userId, appContext);
	}

	/**
	 * 把公共库的收藏迁入用户的收藏库，并切换到该库。
	 */
	public static void markDeleted(String userId) {
		store.importHistoryForUser(userId, appContext);
	}
}
