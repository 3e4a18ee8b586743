/*
 * Static facade over EDBHistoryDestinationDao. save, clear and getAll each take one class-wide
 * lock, open the DAO, run a single operation and close it, so calls through this class run one at
 * a time, each on a freshly opened database.
 */
package com.uu.uunavi.biz.route.history;

import com.uu.uunavi.biz.route.history.bean.HistoryDestinationBean;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 历史目的地的服务层
 */
public class HistoryDestinationService {
	/**
	 * Declared before instance on purpose: static initializers run in order, so the constructor's
	 * assignment is not reset to null afterwards.
	 */
	private static EDBHistoryDestinationDao dao = null;
	private static HistoryDestinationService instance = new HistoryDestinationService();
	private static ReentrantLock lock = new ReentrantLock();	
	
	/**
	 * 
	 *@return 当前的实例，单例
	 */
	public static HistoryDestinationService getInstance() {
		return instance;
	}
		
	/**
	 * 单例模式
	 */
	private HistoryDestinationService() {
		dao = EDBHistoryDestinationDao.getInstance();
	}
	
	/**
	 * 保存目的地
	 * @param bean 目的地
	 * @return 是否保存成功
	 */
	public static boolean save(HistoryDestinationBean bean) {
		boolean flag = false;
		lock.lock();//同步
		// The DAO needs an open database, so open runs before the operation and close after it,
		// inside the lock.
		dao.open();
		flag = dao.save(bean);
		dao.close();
		lock.unlock();
		return flag;
	}
	
	/**
	 * 清空目的地
	 * @return 是否清空成功
	 */
	public static boolean clear() {
		boolean flag = false;
		lock.lock();//同步
		dao.open();
		flag = dao.clear();
		dao.close();
		lock.unlock();
		return flag;
	}
	
	/**
	 * 获取所有目的地
	 * @return 目的地集
	 */
	public static ArrayList<HistoryDestinationBean> getAll() {
		lock.lock();//同步
		dao.open();
		ArrayList<HistoryDestinationBean> list= dao.getAll();
		dao.close();
		lock.unlock();
		return list;
	}
	
}
