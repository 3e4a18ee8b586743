/*
 * Wraps the history-destination DAO singleton in static calls that cloud sync uses. Most methods
 * open the DAO with the application context, make one call and close it again, so each call stands
 * alone. insertCloud and deleteCloud skip that step, so the caller must bracket them with open()
 * and close(), as the sync's result saver does. saveKey and removeKey also call the DAO without
 * opening it.
 */
package com.uu.uunavi.biz.mine.dest;

import android.content.Context;

import com.uu.uunavi.biz.bo.UserHistoryDestInfoBo;
import com.uu.uunavi.biz.bo.UserHistoryDestResultBo;
import com.uu.uunavi.biz.mine.history.EDBUserHistoryDestDao;
import com.uu.uunavi.ui.NormandyApplication;

/**
 * 目的地更新,下载同步服务接口
 */
public class CloudHistoryDestService {
	/**
	 * Read only once, when the class initialises, so the application context must already be set
	 * by then.
	 */
	private static Context context = NormandyApplication.appContext;
	private static EDBUserHistoryDestDao dao = EDBUserHistoryDestDao.getInstance();

	public static void open() {
		dao.open(context);
	}

	public static void close() {
		dao.close();
	}

	/**
	 * 添加数据
	 *
	 * @param item
	 *            数据
	 * @return true:成功 false:失败
	 */
	public static boolean insertDest(UserHistoryDestInfoBo item) {
		dao.open(context);
		boolean ret = dao.addOrUpdate(item);
		dao.close();
		return ret;
	}

	/**
	 * 更新数据
	 */
	public static boolean updateDest(UserHistoryDestInfoBo item){
		dao.open(context);
		boolean ret = dao.addOrUpdate(item);
		dao.close();
		return ret;
	}

	/**
	 * 根据条件删除数据
	 *
	 * @return true:删除成功 false失败
	 */
	public static boolean deleteDest(UserHistoryDestInfoBo condition) {
		dao.open(context);
		boolean ret = dao.removeByInfoId(condition);
		dao.close();
		return ret;
	}

	/**
	 * 在应用层删除数据
	 */
	public static boolean removeDest(UserHistoryDestInfoBo condition){
		dao.open(context);
		boolean ret = dao.markExpired(condition);
		dao.close();
		return ret;
	}
	/**
	 * 刷新状态
	 */
	public static boolean refreshDestStatus(UserHistoryDestInfoBo condition){
		dao.open(context);
		boolean ret = dao.refreshStatus(condition);
		dao.close();
		return ret;
	}
	/**
	 * 得到指定页数据
	 *
	 * @param page
	 *            页
	 * @return 指定页数据
	 */
	public static UserHistoryDestResultBo getPage(int page) {
		dao.open(context);
		UserHistoryDestResultBo temp = dao.getByStatus(page);
		dao.close();
		return temp;
	}

	/**
	 * 保存键值
	 */
	public static void saveKey(String key) {
		dao.migrateFrom(key, context);
	}

	public static void removeKey(String key) {
		dao.setUserDir(key);
	}

	/**
	 * 根据类型统计个数
	 * @param type 类型
	 * @return 个数
     */
	public static int countByType(int type) {
		dao.open(context);
		int count = dao.countByStatus(type);
		dao.close();
		return count;
	}

	/**
	 * 保存版本号
	 */
	public static void saveSyncTime(double version) {
		dao.open(context);
		dao.saveUpdateTime(version);
		dao.close();
	}

	/**
	 * 获取版本号
	 */
	public static double getSyncTime() {
		dao.open(context);
		double pushTime = dao.getUpdateTime();
		dao.close();
		return pushTime;
	}

	/**
	 * 插入云端下载的数据
	 */
	public static void insertCloud(UserHistoryDestInfoBo pois) throws Exception {
		dao.upsertByInfoId(pois);
	}

	/**
	 * 删除云端下载的数据
	 */
	public static void deleteCloud(UserHistoryDestInfoBo pois) throws Exception {
		dao.removeByInfoIdUnlocked(pois);
	}


}
