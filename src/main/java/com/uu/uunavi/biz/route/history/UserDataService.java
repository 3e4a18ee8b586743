/*
 * Static facade over one EDBUserDataDao for local search history: adding, loading and clearing
 * each pass straight through and return the DAO's result.
 */
package com.uu.uunavi.biz.route.history;

import android.content.Context;

import com.uu.uunavi.biz.route.history.bean.HistoryDataResultBean;
import com.uu.uunavi.ui.NormandyApplication;

/**
 * 服务类（与UI交互，提供数据增删改查接口）
 */
public class UserDataService {
	private static Context context = NormandyApplication.appContext;
	/**
	 * Created once when the class loads and shared by every call.
	 */
	private static EDBUserDataDao dataDao = new EDBUserDataDao();

	/**
	 * 添加历史搜索记录
	 */
	public static boolean addHistoryItem(String item) {
		return dataDao.saveInput(item);
	}

	/**
	 * 获得历史搜索记录
	 */
	public static HistoryDataResultBean getHistoryData() {
		return dataDao.loadHistory();
	}

	/**
	 * 清空所有历史记录
	 */
	public static boolean clearHistory() {
		return dataDao.clearHistory();
	}

}
