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
		// between calls. An exception from open, save or close would skip unlock, because no
		// finally block is used.
		lock.lock();
		openCache();
		succ = cache.saveUsedCity(type, city);
		closeCache();
		lock.unlock();
		return succ;
	}

	/**
	 * 按业务从数据库读取历史位置信息
	 * 
	 * @param type
	 *            业务类型
	 */
	public ArrayList<PoiTreeNode> loadUsedCities(int type) {
		lock.lock();
		openCache();
		// The returned list is built fresh on each call, so callers may change it freely.
		ArrayList<PoiTreeNode> lstCity = cache.loadUsedCities(type);
		closeCache();
		lock.unlock();
		return lstCity;
	}
}
