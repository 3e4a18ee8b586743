/*
 * Batch of favorite destinations returned by SyncDao.loadRecord; FavoriteSync only reads getDests.
 */
package com.uu.uunavi.biz.favorite;

import java.util.ArrayList;

/**
 * 用于标示每次收藏数据同步的封装类
 * 
 */
public class FavoriteBundle {

	/**
	 * Set independently of dests; stays 0 unless setCount is called.
	 */
	private int count;

	private ArrayList<FavoriteDestination> dests = new ArrayList<FavoriteDestination>();

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public ArrayList<FavoriteDestination> getDests() {
		return dests;
	}

	public void setDests(ArrayList<FavoriteDestination> dests) {
		this.dests = dests;
	}

}
