/*
 * Static access to the feedback database. Each PlaceRecord read is wrapped in a FeedbackRecord,
 * and each FeedbackRecord is unwrapped when it is inserted.
 */
package com.uu.engine.cell.feedback;

import com.uu.engine.cell.feedback.model.FeedbackRecord;
import com.uu.uunavi.biz.feedback.DbFacade;
import com.uu.uunavi.biz.search.model.PlaceRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈页读写的本地反馈库：即意见反馈库（biz.feedback.DbFacade），记录按本地时间从新到旧
 */
public class FeedbackStore {

	/**
	 * Kept only in memory, so after a restart getLastTime falls back to the database value alone.
	 */
	private static double lastTime;

	public static boolean insert(FeedbackRecord record) {
		return DbFacade.insert(record.record);
	}

	/** 最新的 count 条 */
	public static ArrayList loadLatest(int count) {
		// queryRange(0, count) takes the first count rows; with newest-first order, these are the
		// newest ones.
		return wrap(DbFacade.queryRange(0, count));
	}

	public static ArrayList loadAll() {
		// Math.max clamps a negative count to 0 before it reaches queryRange.
		return loadLatest(Math.max(DbFacade.count(), 0));
	}

	/** 库里最晚的本地时间（秒），不早于 setLastTime 记下的 */
	public static double getLastTime() {
		// Example: a database maximum of 100 and a lastTime of 120 give 120.
		return Math.max(DbFacade.getDuration(), lastTime);
	}

	public static void setLastTime(double time) {
		lastTime = time;
	}

	private static ArrayList wrap(List<PlaceRecord> records) {
		ArrayList list = new ArrayList();
		for (PlaceRecord record : records) {
			list.add(new FeedbackRecord(record));
		}
		return list;
	}
}
