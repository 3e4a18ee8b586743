/*
 * Stores saved mark points in a local SQLite table keyed by infoid; upload also PUTs each point to
 * the server. Before either path, prepare fills in a missing ID and time. store then writes the
 * whole row with replace-on-conflict, and its state column records whether the server accepted the
 * point, which lets countLocalOnly report what still needs syncing. update edits a few columns and
 * resets the state to local-only. All access goes through the lazily opened database from db().
 */
package com.uu.engine.user.mark.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.uu.engine.http.HttpTask;
import com.uu.engine.user.im.base.config.ServerConfig;
import com.uu.engine.user.im.server.BaseImRequest;
import com.uu.engine.user.im.server.ImRequest;
import com.uu.engine.user.im.util.CoordinateConverter;
import com.uu.model.MarkPointInfo;
import com.uu.uunavi.uicell.base.GlobalApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 收藏的标记点：存在本地（markpoints.db），登录的用户同时存到云端（PUT /favorites/markers/{infoid}）
 */
public class MarkPointSync {

	/** 只在本地 */
	public static final int STATE_LOCAL = 1;

	/** 已存到云端 */
	public static final int STATE_SYNCED = 2;

	/**
	 * Created on the first db() call and reused for the rest of the process.
	 */
	private static Helper helper;

	private static final class Helper extends SQLiteOpenHelper {

		Helper(Context context) {
			// Database version 1; onCreate runs only when the file does not exist yet.
			super(context, "markpoints.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE markpoints (infoid TEXT PRIMARY KEY, name TEXT, address TEXT, phone TEXT, "
					+ "appraise TEXT, postcode TEXT, lat INTEGER, lon INTEGER, type INTEGER, time INTEGER, "
					+ "userid TEXT, state INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private static final class MarkerRequest extends BaseImRequest {

		/**
		 * Sends the point synchronously and reports whether the response was a success.
		 */
		boolean put(final MarkPointInfo info) {
			HttpTask task = new HttpTask();
			execute(new ImRequest() {
				@Override
				public String getMethod() {
					return "PUT";
				}

				@Override
				public String getPath() {
					return "/favorites/markers/" + info.infoID;
				}

				@Override
				public String getBody() {
					try {
						JSONObject o = new JSONObject();
						o.put("infoid", info.infoID);
						// Null text fields are sent as empty strings.
						o.put("name", info.name == null ? "" : info.name);
						o.put("address", info.addrName == null ? "" : info.addrName);
						o.put("phone", info.tele == null ? "" : info.tele);
						o.put("appraise", info.appraise == null ? "" : info.appraise);
						o.put("infotype", info.type);
						// Local time is kept in milliseconds, but the body carries seconds with a
						// fraction; for example, 1,500 ms becomes 1.5.
						o.put("time", info.time / 1000.0);
						if (info.geoPoint != null) {
							// GeoPoint holds integer units, which are converted here to degrees;
							// for example, 9,216,000 becomes 1.0.
							o.put("lat", CoordinateConverter.convert(info.geoPoint.getLatitude()));
							o.put("lon", CoordinateConverter.convert(info.geoPoint.getLongitude()));
						}
						return o.toString();
					} catch (JSONException e) {
						// Turns the checked JSON failure into an unchecked one, because getBody
						// cannot declare it.
						throw new IllegalArgumentException(e);
					}
				}
			}, task);
			// Reads the outcome from the task that was handed to execute; success decides the
			// state that gets stored.
			return task.getResponse().isSuccess();
		}

		@Override
		protected String getBaseUrl() {
			return ServerConfig.getServerUrl();
		}
	}

	/**
	 * Synchronized so that only one helper is ever created; getWritableDatabase opens the file,
	 * creating it if needed.
	 */
	private static synchronized SQLiteDatabase db() {
		if (helper == null) {
			helper = new Helper(GlobalApplication.appContext);
		}
		return helper.getWritableDatabase();
	}

	/** 存到云端并存在本地；云端没存上时为false（本地仍留着，标为只在本地） */
	public static boolean upload(MarkPointInfo info) {
		// The ID and time are fixed first, so the server path and the local row share the same
		// infoid.
		prepare(info);
		boolean ok = new MarkerRequest().put(info);
		info.setState(ok ? STATE_SYNCED : STATE_LOCAL);
		// The row is stored even when the PUT fails; the method returns true only if both the PUT
		// and the local write succeed.
		return store(info, ok ? STATE_SYNCED : STATE_LOCAL) && ok;
	}

	/** 只存在本地 */
	public static boolean saveLocal(MarkPointInfo info) {
		prepare(info);
		info.setState(STATE_LOCAL);
		return store(info, STATE_LOCAL);
	}

	/** 本地已有同名、同位置的另一个标记点 */
	public static synchronized boolean exists(MarkPointInfo info) {
		// A null ID or name becomes "" and a missing point becomes 0,0 (as store writes it), so no
		// query argument is null.
		String infoId = info.infoID == null ? "" : info.infoID;
		String name = info.name == null ? "" : info.name;
		int lat = info.geoPoint == null ? 0 : info.geoPoint.getLatitude();
		int lon = info.geoPoint == null ? 0 : info.geoPoint.getLongitude();
		// The clause infoid <> ? excludes the point itself, so checking a point that is already
		// stored does not match its own row.
		Cursor c = db().rawQuery("SELECT COUNT(*) FROM markpoints WHERE infoid <> ? AND name = ? AND lat = ? AND lon = ?",
				new String[] { infoId, name, String.valueOf(lat), String.valueOf(lon) });
		try {
			return c.moveToFirst() && c.getInt(0) > 0;
		} finally {
			c.close();
		}
	}

	/** 改本地标记点的名称、地址、电话与评价，改后等同步存到云端；没有这个标记点时为false */
	public static synchronized boolean update(MarkPointInfo info) {
		ContentValues v = new ContentValues();
		v.put("name", info.name);
		v.put("address", info.addrName);
		v.put("phone", info.tele);
		v.put("appraise", info.appraise);
		// Any edit marks the row as local-only until it is uploaded again.
		v.put("state", STATE_LOCAL);
		// Returns true only when a row with this infoid was updated.
		return db().update("markpoints", v, "infoid = ?", new String[] { String.valueOf(info.infoID) }) > 0;
	}

	/** 新加的标记点存在本地，等同步存到云端 */
	public static boolean add(MarkPointInfo info) {
		return saveLocal(info);
	}

	/** 本地的标记点，新的在前 */
	public static synchronized List<MarkPointInfo> loadAll() {
		List<MarkPointInfo> list = new ArrayList<MarkPointInfo>();
		// The column indices below follow the order of this SELECT; changing one requires changing
		// the other.
		Cursor c = db().rawQuery("SELECT infoid, name, address, phone, appraise, postcode, lat, lon, type, time, userid, state "
				+ "FROM markpoints ORDER BY time DESC", null);
		try {
			while (c.moveToNext()) {
				MarkPointInfo m = new MarkPointInfo();
				m.infoID = c.getString(0);
				m.name = c.getString(1);
				m.addrName = c.getString(2);
				m.tele = c.getString(3);
				m.appraise = c.getString(4);
				m.postCode = c.getString(5);
				// Rows stored without a point come back at 0,0 rather than null.
				m.geoPoint = new com.solvevel.android.util.GeoPoint(c.getInt(6), c.getInt(7));
				m.type = c.getInt(8);
				m.time = c.getLong(9);
				m.userID = c.getString(10);
				m.setState(c.getInt(11));
				list.add(m);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** 只在本地、还没存到云端的标记点数 */
	public static synchronized int countLocalOnly() {
		return count("SELECT COUNT(*) FROM markpoints WHERE state = ?", STATE_LOCAL);
	}

	/** 某分组（标记点类型）的标记点数 */
	public static synchronized int countByType(int type) {
		return count("SELECT COUNT(*) FROM markpoints WHERE type = ?", type);
	}

	private static int count(String sql, int value) {
		Cursor c = db().rawQuery(sql, new String[] { String.valueOf(value) });
		try {
			// An empty result reads as 0.
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	private static void prepare(MarkPointInfo info) {
		if (info.infoID == null || info.infoID.length() == 0) {
			// Uses a random UUID with the dashes removed, which leaves 32 hex characters.
			info.infoID = UUID.randomUUID().toString().replace("-", "");
		}
		// A time of 0 means unset and is replaced with the current time in milliseconds.
		if (info.time == 0) {
			info.time = System.currentTimeMillis();
		}
	}

	private static synchronized boolean store(MarkPointInfo info, int state) {
		ContentValues v = new ContentValues();
		v.put("infoid", info.infoID);
		v.put("name", info.name);
		v.put("address", info.addrName);
		v.put("phone", info.tele);
		v.put("appraise", info.appraise);
		v.put("postcode", info.postCode);
		v.put("lat", info.geoPoint == null ? 0 : info.geoPoint.getLatitude());
		v.put("lon", info.geoPoint == null ? 0 : info.geoPoint.getLongitude());
		v.put("type", info.type);
		v.put("time", info.time);
		v.put("userid", info.userID);
		v.put("state", state);
		// Replaces on conflict, so storing an existing infoid overwrites the whole row;
		// insertWithOnConflict returns -1 on failure.
		return db().insertWithOnConflict("markpoints", null, v, SQLiteDatabase.CONFLICT_REPLACE) >= 0;
	}
}
