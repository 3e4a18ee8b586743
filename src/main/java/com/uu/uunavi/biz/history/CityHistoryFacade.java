package com.uu.uunavi.biz.history;

import com.uu.uunavi.biz.poi.PoiTreeNode;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class CityHistoryFacade {
	private CityHistoryDb cache;
	private ReentrantLock lock;
	private static CityHistoryFacade instance = new CityHistoryFacade();

	public static CityHistoryFacade getInstance() {
		return instance;
	}

	/**
	 * Holds the single CityHistoryDb plus a lock shared by all reads and writes.
	 */
	public CityHistoryFacade() {
		lock = new ReentrantLock();
		cache = CityHistoryDb.getInstance();
	}

	public void openCache() {
		cache.open();
	}

	public void closeCache() {
		cache.close();
	}

	/**
	 * 按业务保存最常使用的位置
	 */
	public boolean saveUsedCity(int type, PoiTreeNode city) {
		boolean succ = false;
		// Each call opens and closes the database under the lock, so no connection stays open
		// between calls. The lock is released in a finally block, even when open, save or
		// close throws.
		lock.lock();
		try {
			openCache();
			succ = cache.saveUsedCity(type, city);
			closeCache();
		} finally {
			lock.unlock();
		}
		return succ;
	}

	/**
	 * 按业务从数据库读取历史位置信息
	 * 
	 * @param type
	 *            业务类型
	 */
	public ArrayList<PoiTreeNode> loadUsedCities(int type) {
		ArrayList<PoiTreeNode> lstCity;
		lock.lock();
		try {
			openCache();
			try {
				// The returned list is built fresh on each call, so callers may change it freely.
				lstCity = cache.loadUsedCities(type);
			} finally {
				closeCache();
			}
		} finally {
			lock.unlock();
		}
		return lstCity;
	}
}
