/*
 * Stores recorded tracks in a local SQLite file with two tables: trackdat, with one row per track
 * whose points are packed into the loc text as "longitude,latitude,sequence;" entries, and
 * update_time, a log of sync times. open must run first, because every method works on the db
 * field it sets, and close releases it. Writers serialize a TrackInfo's points into loc, and
 * readers split that text back into RecordedPoint lists. TrackSchemaHelper builds both tables. On
 * a one-step version upgrade it reads every track through getAllTracks and writes the surviving
 * ones back through insertTrack.
 */
package com.uu.uunavi.biz.track;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.uu.uunavi.base.BaseApplication;
import com.uu.uunavi.geo.GeoPoint;
import com.uu.uunavi.util.DateUtil;
import com.uu.uunavi.util.DeviceIdUtil;
import com.uu.uunavi.database.DatabaseOpener;

import java.io.File;
import java.util.ArrayList;

public class TrackDatabase {
	/**
	 * Set by open, and also by TrackSchemaHelper.onUpgrade so that getAllTracks and insertTrack
	 * run against the database being upgraded.
	 */
	private SQLiteDatabase db;
	/**
	 * Built once in the constructor with schema version 5, which is passed on to
	 * TrackSchemaHelper; SQLiteOpenHelper compares it with the file's version to choose onCreate
	 * or onUpgrade.
	 */
	private OpenerHelper opener = null;
	private final String dbPath;
	/**
	 * Account key; getAllTracks checks only whether it is null or empty, to choose between its two
	 * start-time repair paths.
	 */
	private String owner = "";

	public TrackDatabase(String path, String accountKey) {
		dbPath = path;
		owner = accountKey;
		opener = new OpenerHelper(BaseApplication.appContext, dbPath, null, 5);
	}

	public void open() {
		try {
			// An open connection is reused; only a null or closed one is reopened.
			if (db == null || !db.isOpen()) {
				try {
					db = opener.getDatabase();
				} catch (Exception e) {
					// After a failed first attempt the file is deleted, so the retry starts from
					// an empty database and all stored tracks and sync times are lost. A second
					// failure is caught by the outer catch and leaves db unusable.
					deleteDbFile();
					db = opener.getDatabase();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void close() {
		try {
			if (db != null && db.isOpen()) {
				db.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getDbPath() {
		return this.dbPath;
	}

	/**
	 * Called only from open's recovery path.
	 */
	private void deleteDbFile() {
		try {
			File f = new File(this.dbPath);
			if (f.exists()) {
				f.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the new row id narrowed to int, or -1 when trackInfo is null, when insert reports
	 * failure, or when any step throws.
	 */
	public int insertTrack(TrackInfo trackInfo) {
		int index = -1;
		try {
			if (trackInfo != null) {
				ContentValues value = new ContentValues();
				value.put("id", trackInfo.getId());
				value.put("ctime", trackInfo.getTravelTime());
				value.put("status", trackInfo.getType());
				value.put("distance", trackInfo.getDistance());
				value.put("count", trackInfo.getPointCount());
				value.put("name", trackInfo.getName());
				value.put("stime", trackInfo.getStartTime());
				value.put("point_url", trackInfo.getPointsUrl());
				ArrayList<RecordedPoint> pointList = trackInfo.getPoints();
				// loc is written only for a non-empty list, so a track without points gets a NULL
				// loc. Each point adds longitude, latitude and sequence separated by commas and
				// closed by a semicolon, so two points give "lonA,latA,0;lonB,latB,1;".
				if (pointList != null && pointList.size() > 0) {
					StringBuilder strPoints = new StringBuilder();
					for (int i = 0; i < pointList.size(); i++) {
						strPoints.append(pointList.get(i).getLocation().getLongitude());
						strPoints.append(",");
						strPoints.append(pointList.get(i).getLocation().getLatitude());
						strPoints.append(",");
						strPoints.append(pointList.get(i).getSequence());
						strPoints.append(";");
					}
					value.put("loc", strPoints.toString());
				}
				index = (int) db.insert("trackdat", null, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return index;
	}

	/**
	 * Rewrites every row whose id matches and returns true when at least one changed. Unlike
	 * insertTrack and saveTrack it does not write point_url. loc is written only when points
	 * exist, so a track passed without points keeps its stored loc.
	 */
	public boolean updateTrack(TrackInfo trackInfo) {
		boolean result = false;
		try {
			if (trackInfo == null) {
				result = false;
			} else {
				ContentValues value = new ContentValues();
				value.put("ctime", trackInfo.getTravelTime());
				value.put("id", trackInfo.getId());
				value.put("status", trackInfo.getType());
				value.put("distance", trackInfo.getDistance());
				value.put("count", trackInfo.getPointCount());
				value.put("name", trackInfo.getName());
				value.put("stime", trackInfo.getStartTime());
				ArrayList<RecordedPoint> pointList = trackInfo.getPoints();
				StringBuilder strPoints = new StringBuilder();
				if (pointList != null && pointList.size() > 0) {
					for (int i = 0; i < pointList.size(); i++) {
						strPoints.append(pointList.get(i).getLocation().getLongitude());
						strPoints.append(",");
						strPoints.append(pointList.get(i).getLocation().getLatitude());
						strPoints.append(",");
						strPoints.append(pointList.get(i).getSequence());
						strPoints.append(";");
					}
					value.put("loc", strPoints.toString());
				}
				String[] args = { trackInfo.getId() };
				String where = new String(" id = ? ");
				int index = db.update("trackdat", value, where, args);
				if (index > 0) {
					result = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Inserts the track, or updates it if a row with the same id already exists.
	 */
	public void saveTrack(TrackInfo trackInfo) throws Exception {
		// Unlike the other writers, this method lets database errors reach the caller. It also
		// throws if trackInfo is null, and like insertTrack it stores point_url.
		ContentValues value = new ContentValues();
		value.put("ctime", trackInfo.getTravelTime());
		value.put("id", trackInfo.getId());
		value.put("status", trackInfo.getType());
		value.put("distance", trackInfo.getDistance());
		value.put("count", trackInfo.getPointCount());
		value.put("name", trackInfo.getName());
		value.put("stime", trackInfo.getStartTime());
		value.put("point_url", trackInfo.getPointsUrl());
		ArrayList<RecordedPoint> pointList = trackInfo.getPoints();
		StringBuilder strPoints = new StringBuilder();
		if (pointList != null && pointList.size() > 0) {
			for (int i = 0; i < pointList.size(); i++) {
				strPoints.append(pointList.get(i).getLocation().getLongitude());
				strPoints.append(",");
				strPoints.append(pointList.get(i).getLocation().getLatitude());
				strPoints.append(",");
				strPoints.append(pointList.get(i).getSequence());
				strPoints.append(";");
			}
			value.put("loc", strPoints.toString());
		}

		// step 1. check whether the track exists
		int count = 0;
		// id has no unique constraint in trackdat, so this count, not the schema, decides between
		// insert and update; any count above zero updates all matching rows.
		String sql = "select count(*) from trackdat where id = ?";
		String[] args = { trackInfo.getId() };
		Cursor c = db.rawQuery(sql, args);
		if (c != null) {
			if (c.moveToFirst()) {
				count = c.getInt(0);
			}
			c.close();
		}

		// step 2. insert or update
		if (count == 0) {
			// insert
			db.insert("trackdat", null, value);
		} else {
			// update
			args = new String[1];
			args[0] = trackInfo.getId();
			String where = new String(" id = ? ");
			db.update("trackdat", value, where, args);
		}
	}

	/**
	 * Changes only the name and status of rows with this id and leaves other columns untouched.
	 * Returns false when trackInfo is null, when no row matches, or on an error.
	 */
	public boolean updateTrackInfo(TrackInfo trackInfo) {
		boolean result = false;
		try {
			int index = 0;
			if (trackInfo != null) {
				ContentValues value = new ContentValues();
				value.put("name", trackInfo.getName());
				value.put("status", trackInfo.getType());
				String where = new String(" id = ? ");
				String[] args = { trackInfo.getId() };
				index = db.update("trackdat", value, where, args);
			}
			if (index >= 1) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Deletes all rows with this id. There is no catch here, so database errors reach the caller,
	 * and a missing id is not reported.
	 */
	public void deleteTrack(String trackId) {
		String where = new String(" id = ? ");
		String[] args = { trackId };
		db.delete("trackdat", where, args);
	}

	/**
	 * Returns the row with the smallest stime, or null when the table is empty or on an error.
	 * When several rows share that stime, only the cursor's first row is used.
	 */
	public TrackInfo getEarliestTrack() {
		TrackInfo trackInfo = null;
		try {
			String sql = "select * from trackdat where stime = (select min(stime) from trackdat)";
			Cursor c = db.rawQuery(sql, null);
			if (c != null) {
				if (c.moveToFirst()) {
					trackInfo = new TrackInfo();
					trackInfo.setId(c.getString(c.getColumnIndexOrThrow("id")));
					trackInfo.setTravelTime(c.getLong(c.getColumnIndexOrThrow("ctime")));
					trackInfo.setType(c.getInt(c.getColumnIndexOrThrow("status")));
					trackInfo.setDistance(c.getInt(c.getColumnIndexOrThrow("distance")));
					trackInfo.setPointCount(c.getInt(c.getColumnIndexOrThrow("count")));
					trackInfo.setName(c.getString(c.getColumnIndexOrThrow("name")));
					trackInfo.setStartTime(c.getDouble(c.getColumnIndexOrThrow("stime")));
					trackInfo.setPointsUrl(c.getString(c.getColumnIndexOrThrow("point_url")));
					String strPoints = c.getString(c.getColumnIndexOrThrow("loc"));
					if (!TextUtils.isEmpty(strPoints)) {
						ArrayList<RecordedPoint> pointList = new ArrayList<RecordedPoint>();
						// Java's split drops the trailing empty string after the last semicolon,
						// so "a,b,0;c,d,1;" yields two entries. Each entry must split into exactly
						// three parts. The second part, latitude, goes to GeoPoint first and the
						// first part, longitude, second, matching the order used when writing.
						String array[] = strPoints.split(";");
						if (array != null && array.length > 0) {
							for (int i = 0; i < array.length; i++) {
								if(array[i]!=null){
									String array2[] = array[i].split(",");
									if (3 == array2.length && array2[0] != null && array2[1] != null
											&& array2[2] != null) {
										// Integer.valueOf accepts only whole numbers, so an entry
										// with a decimal point or other text throws here and only
										// that entry is skipped; the rest of the track is kept.
										try {
											RecordedPoint point = new RecordedPoint();
											GeoPoint tmpPoint = new GeoPoint(
													Integer.valueOf(array2[1]),
													Integer.valueOf(array2[0]));
											point.setLocation(tmpPoint);
											point.setSequence(Integer.valueOf(array2[2]));
											pointList.add(point);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							}
						}
						// An empty list is still set when loc held text but no entry parsed.
						trackInfo.setPoints(pointList);
					}
				}
				c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return trackInfo;
	}

	/**
	 * Uses the same column mapping and loc parsing as getEarliestTrack, for the first row with
	 * this id; returns null when none matches.
	 */
	public TrackInfo getTrack(String trackId) {
		TrackInfo trackInfo = null;
		try {
			String sql = "select * from trackdat where id = ?";
			String args[] = { trackId };
			Cursor c = db.rawQuery(sql, args);
			if (c != null) {
				if (c.moveToFirst()) {
					trackInfo = new TrackInfo();
					trackInfo.setId(c.getString(c.getColumnIndexOrThrow("id")));
					trackInfo.setTravelTime(c.getLong(c.getColumnIndexOrThrow("ctime")));
					trackInfo.setType(c.getInt(c.getColumnIndexOrThrow("status")));
					trackInfo.setDistance(c.getInt(c.getColumnIndexOrThrow("distance")));
					trackInfo.setPointCount(c.getInt(c.getColumnIndexOrThrow("count")));
					trackInfo.setName(c.getString(c.getColumnIndexOrThrow("name")));
					trackInfo.setStartTime(c.getDouble(c.getColumnIndexOrThrow("stime")));
					trackInfo.setPointsUrl(c.getString(c.getColumnIndexOrThrow("point_url")));
					String strPoints = c.getString(c.getColumnIndexOrThrow("loc"));
					if (!TextUtils.isEmpty(strPoints)) {
						ArrayList<RecordedPoint> pointList = new ArrayList<RecordedPoint>();
						String array[] = strPoints.split(";");
						if (array != null && array.length > 0) {
							for (int i = 0; i < array.length; i++) {
								if(array[i]!=null){
									String array2[] = array[i].split(",");
									if (3 == array2.length && array2[0] != null && array2[1] != null
											&& array2[2] != null) {
										try {
											RecordedPoint point = new RecordedPoint();
											GeoPoint tmpPoint = new GeoPoint(
													Integer.valueOf(array2[1]),
													Integer.valueOf(array2[0]));
											point.setLocation(tmpPoint);
											point.setSequence(Integer.valueOf(array2[2]));
											pointList.add(point);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							}
						}
						trackInfo.setPoints(pointList);
					}
				}
				c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return trackInfo;
	}

	/**
	 * Reads every track, newest stime first, and repairs values on the way out: a missing id gets
	 * a random UUID, and stime, held in seconds, is checked against the range from the year 2000
	 * to now before it becomes the start time.
	 */
	public ArrayList<TrackInfo> getAllTracks() {
		// 比2000年早的也认为不正确
		double time2000 = DateUtil.yearToDate(2000).getTime();
		// Both bounds are in milliseconds, which is why stime is multiplied by 1000 in every check
		// below.
		double currTime = System.currentTimeMillis();

		ArrayList<TrackInfo> tracks = new ArrayList<TrackInfo>();
		try {
			String sql = "select * from trackdat order by stime desc";
			Cursor c = db.rawQuery(sql, null);
			if (c != null) {
				while (c.moveToNext()) {
					String id = "";
					if (c.getColumnIndexOrThrow("id") != -1) {
						id = c.getString(c.getColumnIndexOrThrow("id"));
					}
					if (id == null || "".equals(id)) {
						id = DeviceIdUtil.randomUuid();
					}
					TrackInfo info = new TrackInfo();
					info.setId(id);
					info.setTravelTime((long) c.getInt(c.getColumnIndexOrThrow("ctime")));
					info.setDistance(c.getInt(c.getColumnIndexOrThrow("distance")));
					info.setPointCount(c.getInt(c.getColumnIndexOrThrow("count")));
					info.setName(c.getString(c.getColumnIndexOrThrow("name")));
					int type = 0;
					if (c.getColumnIndexOrThrow("status") != -1) {
						type = c.getInt(c.getColumnIndexOrThrow("status"));
					}
					//避免线路时间错乱问题
					double stime = c.getDouble(c.getColumnIndexOrThrow("stime"));
					// With an account key, an in-range stime is kept and a stored type of 0
					// becomes 2. An out-of-range stime leaves the start time unset and forces type
					// 8, whatever the stored type.
					if(owner!=null&&!"".equals(owner)){
						if((stime*1000)>time2000 && (stime*1000)<currTime){//大于2000年并且小于当前时间，说明时间没有问题
							info.setStartTime(stime);
							if (type == 0) {
								info.setType(2);
							} else {
								info.setType(type);
							}
						}else{
							info.setType(8);
						}
					}else{
						// Without an account key the stored type is kept and the start time is
						// repaired instead.
						info.setType(type);
						if((stime*1000)>time2000 && (stime*1000)<currTime){//大于2000年并且小于当前时间，说明时间没有问题
							info.setStartTime(stime);
						}else if((stime*1000)<time2000 && ((stime*1000)*1000)>time2000 && ((stime*1000)*1000)<currTime){
							info.setStartTime(stime*1000);
						}else{//时间有问题给个当前时间
							// Any other value falls back to the current time in seconds.
							info.setStartTime(stime=(currTime/1000));
						}
					}
					
					// The start time finally kept is the checked start time truncated to whole
					// seconds, so any fractional seconds are dropped.
					info.setStartTime((double)(long)info.getStartTime());
					
					String pointUrl = "";
					if (c.getColumnIndexOrThrow("point_url") != -1) {
						pointUrl = c.getString(c.getColumnIndexOrThrow("point_url"));
					}
					if (pointUrl == null && "".equals(pointUrl)) {
					}
					else {
						info.setPointsUrl(pointUrl);
					}
					// Same loc parsing as getEarliestTrack; a RecordedPoint is created for each
					// entry but added only after its three parts parse.
					String strPoints = c.getString(c.getColumnIndexOrThrow("loc"));
					if (TextUtils.isEmpty(strPoints)) {
					} else {
						ArrayList<RecordedPoint> pointList = new ArrayList<RecordedPoint>();
						String array[] = strPoints.split(";");
						if (array != null && array.length > 0) {
							for (int i = 0; i < array.length; i++) {
								RecordedPoint point = new RecordedPoint();
								if(array[i]!=null){
								String array2[] = array[i].split(",");
									if (3 == array2.length && array2[0] != null && array2[1] != null
											&& array2[2] != null) {
										try {
										GeoPoint tmpPoint = new GeoPoint(
												Integer.valueOf(array2[1]),
												Integer.valueOf(array2[0]));
										point.setLocation(tmpPoint);
										point.setSequence(Integer.valueOf(array2[2]));
										pointList.add(point);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							}
						}
						info.setPoints(pointList);
					}
					tracks.add(info);
				}
				c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tracks;
	}

	/**
	 * Like getAllTracks but maps every column unchanged, with no id, start-time or type repair,
	 * and reads ctime as a long. Returns an empty list when the table is empty or on an error.
	 */
	public ArrayList<TrackInfo> getTrackList() {
		ArrayList<TrackInfo> tracks = new ArrayList<TrackInfo>();
		try {
			String sql = "select id,ctime," + "status," + "distance," + "count," + "name," + "stime,"
					+ "point_url," + "loc from trackdat order by stime desc;";
			Cursor c = db.rawQuery(sql, null);
			if (c != null) {
				while (c.moveToNext()) {
					TrackInfo info = new TrackInfo();
					info.setId(c.getString(c.getColumnIndexOrThrow("id")));
					info.setTravelTime(c.getLong(c.getColumnIndexOrThrow("ctime")));
					info.setType(c.getInt(c.getColumnIndexOrThrow("status")));
					info.setDistance(c.getInt(c.getColumnIndexOrThrow("distance")));
					info.setPointCount(c.getInt(c.getColumnIndexOrThrow("count")));
					info.setName(c.getString(c.getColumnIndexOrThrow("name")));
					info.setStartTime(c.getDouble(c.getColumnIndexOrThrow("stime")));
					info.setPointsUrl(c.getString(c.getColumnIndexOrThrow("point_url")));
					String strPoints = c.getString(c.getColumnIndexOrThrow("loc"));
					if (TextUtils.isEmpty(strPoints)) {
					} else {
						ArrayList<RecordedPoint> pointList = new ArrayList<RecordedPoint>();
						String array[] = strPoints.split(";");
						if (array != null && array.length > 0) {
							for (int i = 0; i < array.length; i++) {
								RecordedPoint point = new RecordedPoint();
								if(array[i]!=null){
								String array2[] = array[i].split(",");
									if (3 == array2.length && array2[0] != null && array2[1] != null
											&& array2[2] != null) {
										try {
										GeoPoint tmpPoint = new GeoPoint(
												Integer.valueOf(array2[1]),
												Integer.valueOf(array2[0]));
										point.setLocation(tmpPoint);
										point.setSequence(Integer.valueOf(array2[2]));
										pointList.add(point);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							}
						}
						info.setPoints(pointList);
					}
					tracks.add(info);
				}
				c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tracks;
	}

	/**
	 * Returns 0 both for an empty table and on any error, so the two cannot be told apart.
	 */
	public int getTrackCount() {
		int count = 0;
		try {
			String sql = "select count(*) from trackdat";
			Cursor c = db.rawQuery(sql, null);
			if (c != null) {
				if (c.moveToFirst()) {
					count = c.getInt(0);
				}
				c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	public ArrayList<TrackInfo> getTracksByStatus(int status) {
		ArrayList<TrackInfo> tracks = new ArrayList<TrackInfo>();
		try {
			// Matches by bitwise AND, treating status as flags. Asking for 6 returns rows with
			// status 2, 4, 6 or any value sharing one of those bits, since 4 & 6 = 4 is non-zero.
			// A status of 0 matches nothing. The argument is bound as text, which SQLite converts
			// to an integer for the & operator.
			String sql = "select * from trackdat where (status&? != 0) order by stime desc";
			String args[] = { String.valueOf(status) };
			Cursor c = db.rawQuery(sql, args);
			if (c != null) {
				while (c.moveToNext()) {
					TrackInfo info = new TrackInfo();
					info.setId(c.getString(c.getColumnIndexOrThrow("id")));
					info.setTravelTime(c.getLong(c.getColumnIndexOrThrow("ctime")));
					info.setType(c.getInt(c.getColumnIndexOrThrow("status")));
					info.setDistance(c.getInt(c.getColumnIndexOrThrow("distance")));
					info.setPointCount(c.getInt(c.getColumnIndexOrThrow("count")));
					info.setName(c.getString(c.getColumnIndexOrThrow("name")));
					info.setStartTime(c.getDouble(c.getColumnIndexOrThrow("stime")));
					info.setPointsUrl(c.getString(c.getColumnIndexOrThrow("point_url")));
					String strPoints = c.getString(c.getColumnIndexOrThrow("loc"));
					if (TextUtils.isEmpty(strPoints)) {
					} else {
						ArrayList<RecordedPoint> pointList = new ArrayList<RecordedPoint>();
						String array[] = strPoints.split(";");
						if (array != null && array.length > 0) {
							for (int i = 0; i < array.length; i++) {
								RecordedPoint point = new RecordedPoint();
								if(array[i]!=null){
									String array2[] = array[i].split(",");
									if (3 == array2.length && array2[0] != null && array2[1] != null
											&& array2[2] != null) {
										try {
										GeoPoint tmpPoint = new GeoPoint(
												Integer.valueOf(array2[1]),
												Integer.valueOf(array2[0]));
										point.setLocation(tmpPoint);
										point.setSequence(Integer.valueOf(array2[2]));
										pointList.add(point);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							}
						}
						info.setPoints(pointList);
					}
					tracks.add(info);
				}
				c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tracks;
	}

	/**
	 * Returns the largest time logged with type 1 by saveLastUpdateTime. Returns 0 when none is
	 * logged, because max() yields NULL and the cursor reads it as 0, and also on an error.
	 */
	public double getLastUpdateTime() {
		double updateTime = 0;
		try {
			String sql = "select max(time) from update_time where type = ?";
			String args[] = { String.valueOf(1) };
			Cursor c = db.rawQuery(sql, args);
			if (c != null) {
				if (c.moveToFirst()) {
					updateTime = c.getDouble(0);
				}
				c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return updateTime;
	}

	/**
	 * Records the server time of the last track sync; getLastUpdateTime reads the largest one.
	 */
	public boolean saveLastUpdateTime(double time) {
		try {
			// time is stored as its String.valueOf text in the TEXT column, and type is fixed at
			// 1, the value getLastUpdateTime filters on. Each call appends a new row and older
			// rows are kept.
			db.execSQL("insert into update_time(time, type) values(?,?)", new Object[] {
					String.valueOf(time), 1 });
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 更改本地路线状态信息
	 */
	public boolean syncTrackStatus(TrackInfo trackInfo) {
		boolean result = false;
		try {
			// The locally stored status decides the action; when no row has this id, curType stays
			// 0 and nothing is changed.
			int curType = 0;
			String sql = "select status from trackdat where id = ?";
			String args[] = { trackInfo.getId() };
			Cursor c = db.rawQuery(sql, args);
			if (c != null) {
				if (c.moveToFirst()) {
					curType = c.getInt(0);
				}
				c.close();
			}

			// Local status 2 deletes the row; status 1 or 4 is replaced by trackInfo's type; any
			// other value leaves the row alone. True is returned in all these cases; false only
			// when an exception is caught, including for a null trackInfo.
			if (curType == 2) {
				db.execSQL("delete from trackdat where id = ?", new Object[] { trackInfo.getId() });
			} else if (curType == 4
					|| curType == 1) {
				db.execSQL("update trackdat set status = ? where id = ?", new Object[] {
						trackInfo.getType(), trackInfo.getId() });
			}
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Moves every row whose status exactly equals oldStatus to nextStatus (an exact match, unlike
	 * the bitwise test in getTracksByStatus). Returns true when at least one row changed.
	 */
	public boolean changeStatus(int oldStatus, int nextStatus) {
		try {
			int index = 0;
			ContentValues value = new ContentValues();
			value.put("status", nextStatus);
			index = db.update("trackdat", value, "status = ?", new String[] { oldStatus + "" });
			if (index > 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Hands DatabaseOpener, through its helper field, a TrackSchemaHelper built with the same file
	 * name, factory and version.
	 */
	private class OpenerHelper extends DatabaseOpener {

		public OpenerHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
			this.helper = new TrackSchemaHelper(context, name, factory, version);
		}
	}

	/**
	 * Defines the trackdat and update_time schema and carries data across versions. As an inner
	 * class it uses the outer db field and track methods.
	 */
	private class TrackSchemaHelper extends SQLiteOpenHelper {

		public TrackSchemaHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createTrackTable(db);
			createUpdateTimeTable(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			int i = 0;
			if (oldVersion == newVersion-1) {
				// 将数据库中数据取出
				ArrayList<TrackInfo> infos = new ArrayList<TrackInfo>();
				// The outer methods read the db field, so it must point at the database being
				// upgraded before getAllTracks and insertTrack run on it.
				TrackDatabase.this.db = db;
				// getAllTracks applies its id and start-time repairs, so the rows written back
				// carry the repaired values, not the raw ones.
				infos = getAllTracks();
				// 将原表删除
				dropTrackTable(db);
				dropUpdateTimeTable(db);
				// 然后重新创建表
				createTrackTable(db);
				createUpdateTimeTable(db);
				// 然后重新插入表中
				db.beginTransaction();
				
				// A track is kept only if it has a non-empty id and name, a non-zero point count,
				// travel time, start time and distance, and at least one parsed point. insertTrack
				// catches its own errors, so a row that fails to insert is silently dropped too.
				for (i = 0; i < infos.size(); i++) {
					TrackInfo info = infos.get(i);
					if(info!=null && !info.getId().equals("") && info.getPointCount()!=0 && info.getTravelTime()!=0 && info.getStartTime()!=0 && info.getDistance()!=0&& (info.getPoints()!=null &&info.getPoints().size()>0) && info.getName()!=null && !"".equals(info.getName())){
						insertTrack(info);
					}
				}
				db.setTransactionSuccessful();
				db.endTransaction();
			} else {
				// Any upgrade other than a single version step skips migration: both tables are
				// dropped and recreated empty, so all tracks and sync times are lost.
				recreateTables(db);
			}
		}

		/**
		 * id has no unique or primary key constraint, so duplicate ids can exist; only saveTrack
		 * checks for an existing row before writing.
		 */
		public void createTrackTable(SQLiteDatabase db) {
			StringBuilder sb = new StringBuilder(); // track table.
			sb.append("create table trackdat(");
			sb.append("id TEXT, ");
			sb.append("ctime BIGINT, ");
			sb.append("status integer, ");
			sb.append("distance integer, ");
			sb.append("count integer, ");
			sb.append("name TEXT, ");
			sb.append("stime double, ");
			sb.append("loc TEXT, ");
			sb.append("int_value1 Integer, ");
			sb.append("int_value2 Integer,");
			sb.append("real_value1 REAL, ");
			sb.append("real_value2 REAL, ");
			sb.append("text_value1 TEXT, ");
			sb.append("text_value2 TEXT,");
			sb.append("point_url TEXT)");

			db.execSQL(sb.toString());
		}

		/**
		 * time is TEXT, so the values from saveLastUpdateTime are kept as strings.
		 */
		public void createUpdateTimeTable(SQLiteDatabase db) {
			StringBuilder sb = new StringBuilder(); // track update table.
			sb.append("create table update_time (");
			sb.append("id integer primary key autoincrement,"); // autoincrement id.
			sb.append("time text,"); // time;
			sb.append("type integer)");
			db.execSQL(sb.toString());
		}

		public void dropTrackTable(SQLiteDatabase db) {
			// "if exists" lets the drop run on a file where the table is missing.
			db.execSQL("drop table if exists trackdat");
		}

		public void dropUpdateTimeTable(SQLiteDatabase db) {
			db.execSQL("drop table if exists update_time");
		}

		/**
		 * Drops and recreates both tables, leaving them empty; an error in any step is printed and
		 * not rethrown.
		 */
		public void recreateTables(SQLiteDatabase db) {
			try {
				dropTrackTable(db);
				dropUpdateTimeTable(db);
				createTrackTable(db);
				createUpdateTimeTable(db);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
