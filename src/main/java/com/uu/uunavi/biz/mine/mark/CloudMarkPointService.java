/*
 * Static façade over the shared EDBUserMarkPointDao for mark points, mark groups and the cloud
 * sync timestamp, using the application context captured when this class loads. Most methods open
 * the dao, make one call, close it and return the result, so they can be called on their own.
 * updateMarkPoint, insertMarkPoint, saveCloudUuid and clearCloudUuid call the dao with no open or
 * close. SynCloudMarkPointData.saveCloudData calls the first two between its own open() and
 * close().
 */
package com.uu.uunavi.biz.mine.mark;

import android.content.Context;

import com.uu.uunavi.biz.bo.UserMarkPointGroupInfoBo;
import com.uu.uunavi.biz.bo.UserMarkPointGroupResultBo;
import com.uu.uunavi.biz.bo.UserMarkPointInfoBo;
import com.uu.uunavi.biz.bo.UserMarkPointResultBo;
import com.uu.uunavi.ui.NormandyApplication;

public class CloudMarkPointService {

	/**
	 * Read once at class load, so the application context must already be set when this class is
	 * first used.
	 */
	private static Context context = NormandyApplication.appContext;

	private static EDBUserMarkPointDao dao = EDBUserMarkPointDao
			.getInstance();


	public static void open() {
		dao.open(context);
	}
	
	public static void close() {
		dao.close();
	}

	public static boolean saveMarkPoint(UserMarkPointInfoBo userMarkPoinInfoBo) {
		boolean result = false;
		dao.open(context);
		result = dao.saveMark(userMarkPoinInfoBo);
		dao.close();

		return result;
	}

	public static boolean removeMarkPoint(UserMarkPointInfoBo userMarkPoinInfoBo) {
		boolean result = false;
		dao.open(context);
		result = dao.deleteMark(userMarkPoinInfoBo);
		dao.close();

		return result;
	}

	/**
	 * Calls dao.removeMark and passes any exception on to the caller.
	 */
	public static void updateMarkPoint(UserMarkPointInfoBo userMarkPoinInfoBo) throws Exception {
		dao.removeMark(userMarkPoinInfoBo);
	}

	/**
	 * The D, E, F and G variants call updateMarkStatus, updateMark, existsOtherMark and existsMark
	 * respectively, each returning the dao's boolean.
	 */
	public static boolean updateMarkPointStatusD(UserMarkPointInfoBo userMarkPoinInfoBo) {

		boolean result = false;
		dao.open(context);
		result = dao.updateMarkStatus(userMarkPoinInfoBo);
		dao.close();

		return result;
	}

	public static boolean updateMarkPointStatusE(UserMarkPointInfoBo userMarkPoinInfoBo) {
		boolean result = false;
		dao.open(context);
		result = dao.updateMark(userMarkPoinInfoBo);
		dao.close();

		return result;
	}

	public static boolean updateMarkPointStatusF(UserMarkPointInfoBo userMarkPoinInfoBo) {
		boolean result = false;
		dao.open(context);
		result = dao.existsOtherMark(userMarkPoinInfoBo);
		dao.close();

		return result;
	}

	public static boolean updateMarkPointStatusG(UserMarkPointInfoBo userMarkPoinInfoBo) {
		boolean result = false;
		dao.open(context);
		result = dao.existsMark(userMarkPoinInfoBo);
		dao.close();

		return result;
	}

	/**
	 * 根据状态查询所有的标记点
	 */
	public static UserMarkPointResultBo queryMarkPoints(int status, boolean queryStatus) {
		UserMarkPointResultBo result = null;
		dao.open(context);
		result = dao.queryMarksByStatus(status, queryStatus);
		dao.close();

		return result;
	}

	/**
	 * 获取所有标记点数量
	 */
	public static int countMarkPoints() {
		int count = 0;
		dao.open(context);
		count = dao.countMarks();
		dao.close();

		return count;
	}
	
	/**
	 * 获取指定类型的标记点数量
	 */
	public static int countMarkPointsByGroup(int groupid) {
		int count = 0;
		dao.open(context);
		count = dao.countMarksByStatus(groupid);
		dao.close();

		return count;
	}

	/**
	 * 保存标记点分组
	 */
	public static boolean saveMarkPointGroup(UserMarkPointGroupInfoBo userMarkPointGroupInfoBo) {
		boolean result = false;
		dao.open(context);
		result = dao.saveGroup(userMarkPointGroupInfoBo);
		dao.close();
		
		return result;
	}

	/**
	 * 根据groupName查找分组信息
	 * @param groupName
	 * @return
	 */
	public static UserMarkPointGroupInfoBo getMarkPointGroup(String groupName) {
		UserMarkPointGroupInfoBo result = null;
		dao.open(context);
		result = dao.queryGroupByName(groupName);
		dao.close();

		return result;
	}

	/**
	 * 查询所有分组信息
	 */
	public static UserMarkPointGroupResultBo queryMarkPointGroups() {
		UserMarkPointGroupResultBo result = null;
		dao.open(context);
		result = dao.queryAllGroups();
		dao.close();

		return result;
	}

	public static void saveCloudUuid(String cloudUuid) {

		dao.mergeUserMarks(cloudUuid, context);

	}
	
	public static void clearCloudUuid(String cloudUuid) {
		
		dao.switchUser(cloudUuid);
		
	}
	
	/**
	 * Calls dao.syncMarkStatus for the given mark.
	 */
	public static boolean removeMarkPointGroup(UserMarkPointInfoBo userMarkPoinInfoBo) {

		boolean result = false;
		dao.open(context);
		
		result = dao.syncMarkStatus(userMarkPoinInfoBo);
		
		dao.close();

		return result;

	}

	/**
	 * syncDown stores the highest version it saw here, and createRequests later reads it back to
	 * build the download request.
	 */
	public static void setCloudTimestamp(double updateTime) {
		
		 dao.open(context);
		 dao.saveUpdateTime(updateTime);
		 dao.close();
		
	}

	public static double getCloudTimestamp() {
		double updateTime = 0;
		 dao.open(context);
		 updateTime = dao.getUpdateTime();
		 dao.close();
		

		return updateTime;
	}
	
	public static void insertMarkPoint(UserMarkPointInfoBo userMarkPoinInfoBo) throws Exception {
		dao.upsertMarkWithTime(userMarkPoinInfoBo);
	}


}
