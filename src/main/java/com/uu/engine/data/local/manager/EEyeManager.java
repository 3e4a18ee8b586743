/*
 * Reads and writes electronic-eye rows in the eeye table of the shared collection database. save
 * updates the row with the same info_id, or inserts a new row when there is no id or no match, and
 * each save marks the row unsynced. getGroup builds PointInfo objects from the rows of one type,
 * newest first.
 */
package com.uu.engine.data.local.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.data.collection.db.CollectionDatabase;
import com.uu.model.PointInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的电子眼，存在本地收藏库（{@link CollectionDatabase}）的 eeye 表里；
 * 云端编号相同的记录是同一个电子眼，保存时改写它，改写后待同步
 */
public class EEyeManager {

	/**
	 * 同类型里已有同名的另一个电子眼
	 */
	public static boolean isDuplicate(PointInfo eeye) {
		// IFNULL treats a missing info_id as empty, so the point's own row is left out by its id;
		// when the point has no id, rows without one are left out as well.
		return CollectionDatabase.getInstance().count(
				"SELECT COUNT(*) FROM eeye WHERE type = ? AND name = ? AND IFNULL(info_id, '') <> ?",
				String.valueOf(eeye.getType()), eeye.getName(), eeye.getInfoId() == null ? "" : eeye.getInfoId()) > 0;
	}

	/** 收藏的电子眼数 */
	public static int getCount() {
		return CollectionDatabase.getInstance().count("SELECT COUNT(*) FROM eeye");
	}

	/** 保存（同一云端编号的改写），成功时为真 */
	public static boolean save(PointInfo eeye) {
		ContentValues values = new ContentValues();
		values.put("info_id", eeye.getInfoId());
		values.put("user_id", eeye.userId);
		values.put("type", eeye.getType());
		values.put("sub_type", eeye.getSubType());
		values.put("speed", eeye.getSpeed());
		values.put("direction", eeye.getDirection());
		values.put("name", eeye.getName());
		values.put("group_name", eeye.getGroupName());
		values.put("group_flag", eeye.getGroupFlag());
		// Without a location, lat and lon are not written: an insert leaves them NULL, and an
		// update keeps the old coordinates.
		if (eeye.location != null) {
			values.put("lat", eeye.location.getLatitude());
			values.put("lon", eeye.location.getLongitude());
		}
		values.put("time", eeye.time);
		// Each save resets synced to 0, so an edited point is uploaded again.
		values.put("synced", 0);
		SQLiteDatabase db = CollectionDatabase.getInstance().getWritableDatabase();
		// update returns the number of rows changed; 0 means no row has this id, and the code
		// falls through to insert.
		if (eeye.getInfoId() != null && db.update("eeye", values, "info_id = ?", new String[] { eeye.getInfoId() }) > 0) {
			return true;
		}
		// insert returns -1 on failure, which gives false here.
		return db.insert("eeye", null, values) != -1;
	}

	/** 某类型的电子眼，最近收藏的在前 */
	public static EEyeGroup getGroup(int type) {
		List<PointInfo> points = new ArrayList<PointInfo>();
		// Rows are sorted by time DESC; columns are read by position, so the SELECT list and the
		// indexes below must stay in the same order.
		Cursor c = CollectionDatabase.getInstance().getReadableDatabase().rawQuery(
				"SELECT info_id, user_id, type, sub_type, speed, direction, name, group_name, group_flag, lat, lon, time "
						+ "FROM eeye WHERE type = ? ORDER BY time DESC",
				new String[] { String.valueOf(type) });
		try {
			while (c.moveToNext()) {
				PointInfo p = new PointInfo();
				p.setInfoId(c.getString(0));
				p.userId = c.getString(1);
				p.setType(c.getInt(2));
				p.setSubType(c.getInt(3));
				p.setSpeed(c.getInt(4));
				p.setDirection(c.getInt(5));
				p.setName(c.getString(6));
				p.setGroupName(c.getString(7));
				p.setGroupFlag(c.getInt(8));
				// A NULL lat means no location was stored, and location stays null, matching how
				// save skips it.
				if (!c.isNull(9)) {
					p.location = new GeoPoint(c.getInt(9), c.getInt(10));
				}
				p.time = c.getLong(11);
				points.add(p);
			}
		} finally {
			c.close();
		}
		return new EEyeGroup(points);
	}
}
