/*
 * Serializes access to the shared HistoryUseCityDao. Each public call takes one lock, opens the
 * dao, runs one dao method, and closes it before unlocking, so calls from different threads never
 * overlap on its single connection.
 */
package com.uu.uunavi.biz.mine.history;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import uu.com.area.AreaComponent;

public class HistoryUseCityService {

	private HistoryUseCityDao dao;
	
	private ReentrantLock lock;
	
	private static HistoryUseCityService instance = new HistoryUseCityService();
	
	public HistoryUseCityService(){
		lock = new ReentrantLock();
		dao = HistoryUseCityDao.getInstance();
	}
	
	public static HistoryUseCityService getInstance(){
		return instance;
	}
	
	
	public final boolean saveCity(int startEnd,AreaComponent city){
		
		lock.lock();
		dao.open();
		boolean flag = dao.saveCity(startEnd, city);
		dao.close();
		lock.unlock();
		
		return flag;
	}
	
	public final ArrayList<AreaComponent> getCities(int startEnd){
		lock.lock();
		dao.open();
		ArrayList<AreaComponent> list = dao.getCities(startEnd);
		dao.close();
		lock.unlock();
		
		return list;
	}
}
