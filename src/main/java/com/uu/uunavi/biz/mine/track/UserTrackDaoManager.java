/*
 * Stores a user's recorded tracks in a local SQLite file: the trackdat table holds rows of tracks
 * keyed by a text id, with summary numbers and the points packed into one text column, and
 * update_time holds last-update times of type 1. A manager is built around a database path and an
 * optional user id, and open fills the shared db field through the nested helpers. The query
 * methods all run their SQL on that field, so open must come before them and close releases it.
 * Writers turn a track's point list into "longitude,latitude,index;" text, and readers split it
 * back into TrackPointBo objects. On a schema version change the inner helper either carries rows
 * over through loadTimeFilteredTracks and insertTrack or recreates empty tables.
 */
package com.uu.uunavi.biz.mine.track;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.sqlite.SqliteHelperImple;
import com.uu.common.util.UUIDMaker;
import com.uu.uunavi.biz.bo.TrackPointBo;
import com.uu.uunavi.biz.bo.UserTrackBo;
import com.uu.uunavi.ui.NormandyApplication;
import com.uu.uunavi.util.TimeUtil;

import java.io.File;
import java.util.ArrayList;

public class UserTrackDaoManager
{
	/**
	 * Shared handle for every query; null until open succeeds, and also replaced by onUpgrade with
	 * the database being upgraded.
	 */
	private SQLiteDatabase db;

	private MySqliteHelper helper = null;

	/**
	 * Name given to the helper, and the file that open deletes when opening fails.
	 */
	private final String dbPath;

	/**
	 * Only loadTimeFilteredTracks reads this: an empty or null id selects its start-time repair
	 * branch, any other id its status branch.
	 */
	private String userId = "";

	/**
	 * Builds the helper on the application context but opens nothing; call open before any query
	 * method.
	 */
	public UserTrackDaoManager(String dataBase, String userId)
	{
		dbPath = dataBase;
		this.userId = userId;
		helper = new MySqliteHelper(NormandyApplication.appContext, dataBase);
	}

	public final void open()
	{
		try
		{
			// Opens only when there is no handle or it was closed, so repeated calls reuse one
			// connection.
			if (db == null || !db.isOpen())
			{
				try
				{
					db = helper.getDatabase();
				}
				catch (Exception e1)
				{

					// Opening failed: delete the file at dbPath and try once more, so a file that
					// cannot be opened is replaced by a new one and its tracks are lost; a second
					// failure reaches the outer catch and leaves db as it was.
					try
					{
						File file = new File(dbPath);
						if (file.exists())
							file.delete();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					db = helper.getDatabase();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public final void close()
	{
		try
		{
			// Calling this before open or after an earlier close does nothing.
			if (db != null)
			{
				if (db.isOpen())
				{
					db.close();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Creates the track and update-time tables when the open database lacks them (a new file gets
	 * them from the helper's onCreate already).
	 */
	public final void createTables()
	{
		// Runs on the db field, so open must have succeeded first; the columns match
		// createTrackTable and createUpdateTimeTable, so either path gives the same schema.
		db.execSQL("create table if not exists trackdat(id TEXT, ctime BIGINT, status integer"
				+ ", distance integer, count integer, name TEXT"
				+ ", stime double, loc TEXT, int_value1 Integer, int_value2 Integer"
				+ ",real_value1 REAL, real_value2 REAL, text_value1 TEXT, text_value2 TEXT"
				+ ",point_url TEXT)");
		db.execSQL("create table if not exists update_time (id integer primary key autoincrement,time text,type integer)");
	}

	public final String getDbPath()
	{
		return dbPath;
	}

	/**
	 * Returns the new row id cast to int, or -1 for a null track or a failed insert. trackdat has
	 * no key on id, so inserting one id twice leaves two rows; saveTrack checks for that first.
	 * point_url is not written here.
	 */
	public final int insertTrack(UserTrackBo bo)
	{
		int result = -1;
		try
		{
			if (null != bo)
			{
				ContentValues values = new ContentValues();
				values.put("id", bo.getId());
				values.put("ctime", bo.getCtime());
				values.put("status", bo.getStatus());
				values.put("distance", bo.getDistance());
				values.put("count", bo.getPointCount());
				values.put("name", bo.getName());
				values.put("stime", bo.getStartTime());
				ArrayList<TrackPointBo> trackPoints = bo.getPoints();
				// Without points the loc column is left out of the row; otherwise each point adds
				// its longitude, latitude and index separated by commas and closed by a semicolon.
				if (null != trackPoints && trackPoints.size() > 0)
				{
					StringBuilder loc = new StringBuilder();
					for (int i = 0; i < trackPoints.size(); i++)
					{
						loc.append(trackPoints.get(i).getPoint().longitude);
						loc.append(",");
						loc.append(trackPoints.get(i).getPoint().latitude);
						loc.append(",");
						loc.append(trackPoints.get(i).getIndex());
						loc.append(";");
					}

					values.put("loc", loc.toString());
				}
				result = (int) db.insert("trackdat", null, values);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Rewrites every row with bo's id and returns true when at least one row changed, false for a
	 * null track, no match or an error. With no points the stored loc is kept because the column
	 * is left out of values; point_url is never touched.
	 */
	public final boolean updateTrack(UserTrackBo bo)
	{
		int affectRows = 0;
		try
		{
			if (null != bo)
			{
				ContentValues values = new ContentValues();
				values.put("ctime", bo.getCtime());
				values.put("id", bo.getId());
				values.put("status", bo.getStatus());
				values.put("distance", bo.getDistance());
				values.put("count", bo.getPointCount());
				values.put("name", bo.getName());
				values.put("stime", bo.getStartTime());
				ArrayList<TrackPointBo> trackPoints = bo.getPoints();
				StringBuilder loc = new StringBuilder();
				if (null != trackPoints && trackPoints.size() > 0)
				{
					for (int i = 0; i < trackPoints.size(); i++)
					{
						loc.append(trackPoints.get(i).getPoint().longitude);
						loc.append(",");
						loc.append(trackPoints.get(i).getPoint().latitude);
						loc.append(",");
						loc.append(trackPoints.get(i).getIndex());
						loc.append(";");
					}

					values.put("loc", loc.toString());
				}

				String[] whereArgs =
				{ bo.getId() };
				String whereClause = new String(" id = ? ");
				affectRows = db.update("trackdat", values, whereClause, whereArgs);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return affectRows > 0 ? true : false;
	}

	/**
	 * Insert-or-update by id that, unlike insertTrack and updateTrack, also writes point_url and
	 * lets exceptions reach the caller; bo must not be null.
	 */
	public final void saveTrack(UserTrackBo bo) throws Exception
	{
		ContentValues values = new ContentValues();
		values.put("ctime", bo.getCtime());
		values.put("id", bo.getId());
		values.put("status", bo.getStatus());
		values.put("distance", bo.getDistance());
		values.put("count", bo.getPointCount());
		values.put("name", bo.getName());
		values.put("stime", bo.getStartTime());
		values.put("point_url", bo.getPointUrl());
		ArrayList<TrackPointBo> trackPoints = bo.getPoints();
		StringBuilder loc = new StringBuilder();
		if (null != trackPoints && trackPoints.size() > 0)
		{
			for (int i = 0; i < trackPoints.size(); i++)
			{
				loc.append(trackPoints.get(i).getPoint().longitude);
				loc.append(",");
				loc.append(trackPoints.get(i).getPoint().latitude);
				loc.append(",");
				loc.append(trackPoints.get(i).getIndex());
				loc.append(";");
			}

			values.put("loc", loc.toString());
		}
		int trackCount = 0;
		// Counts rows already stored for this id to choose between insert and update, so saving
		// one id twice never adds a second row.
		Cursor cursor = db.rawQuery("select count(*) from trackdat where id = ?", new String[]
			{ bo.getId() });
		if (cursor != null)
		{
			if (cursor.moveToFirst())
				trackCount = cursor.getInt(0);
			cursor.close();
		}
		if (trackCount == 0)
			db.insert("trackdat", null, values);
		else
		{

			String[] whereArgs =
			{ bo.getId() };
			String whereClause = new String(" id = ? ");
			db.update("trackdat", values, whereClause, whereArgs);
		}
	}

	/**
	 * Changes only the name and status of rows with bo's id, leaving points and numbers as stored;
	 * true when a row changed.
	 */
	public final boolean updateTrackInfo(UserTrackBo bo)
	{
		int affectRows = 0;
		try
		{
			if (null != bo)
			{
				ContentValues values = new ContentValues();
				values.put("name", bo.getName());
				values.put("status", bo.getStatus());
				String whereClause = new String(" id = ? ");
				String[] whereArgs =
				{ bo.getId() };
				affectRows = db.update("trackdat", values, whereClause, whereArgs);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return affectRows > 0 ? true : false;
	}

	/**
	 * Removes every row with this id; exceptions are not caught here and reach the caller.
	 */
	public final void deleteTrack(String id)
	{
		String whereClause = new String(" id = ? ");
		String[] whereArgs =
		{ id };

		db.delete("trackdat", whereClause, whereArgs);
	}

	/**
	 * Returns the track with the smallest stime, or null for an empty table or an error; when
	 * several rows share that stime, only the first one the cursor returns is used.
	 */
	public final UserTrackBo loadEarliestTrack()
	{
		UserTrackBo bo = null;
		String sql = "select * from trackdat where stime = (select min(stime) from trackdat)";
		try
		{
			Cursor cur = db.rawQuery(sql, null);
			if (cur != null)
			{
				if (cur.moveToFirst())
				{
					bo = new UserTrackBo();
					bo.setId(cur.getString(cur.getColumnIndexOrThrow("id")));
					bo.setCtime(cur.getLong(cur.getColumnIndexOrThrow("ctime")));
					bo.setStatus(cur.getInt(cur.getColumnIndexOrThrow("status")));
					bo.setDistance(cur.getInt(cur.getColumnIndexOrThrow("distance")));
					bo.setPointCount(cur.getInt(cur.getColumnIndexOrThrow("count")));
					bo.setName(cur.getString(cur.getColumnIndexOrThrow("name")));
					bo.setStartTime(cur.getDouble(cur.getColumnIndexOrThrow("stime")));
					bo.setPointUrl(cur.getString(cur.getColumnIndexOrThrow("point_url")));

					ArrayList<TrackPointBo> list = null;
					String loc = cur.getString(cur.getColumnIndexOrThrow("loc"));
					// An empty or null loc leaves the track's points unset rather than giving an
					// empty list.
					if (!TextUtils.isEmpty(loc))
					{
						list = new ArrayList<TrackPointBo>();

						// split drops trailing empty strings, so the closing semicolon adds no
						// entry.
						String[] loc_split_point = loc.split(";");

						if (null != loc_split_point && loc_split_point.length > 0)
						{
							for (int pt_i = 0; pt_i < loc_split_point.length; pt_i++)
							{
								if (loc_split_point[pt_i] == null)
								{
									continue;
								}

								// Each entry needs exactly three comma-separated parts. For
								// "1163000,399000,0" the GeoPoint gets 399000 as its first
								// argument and 1163000 as its second, the reverse of the
								// longitude-then-latitude order written, and the index is 0; a
								// part that is not an integer throws, is caught, and only that
								// point is dropped.
								String[] point_split_value = loc_split_point[pt_i].split(",");
								if (3 == point_split_value.length && point_split_value[0] != null && point_split_value[1] != null
										&& point_split_value[2] != null)
								{
									try
									{
										TrackPointBo pt = new TrackPointBo();
										pt.setPoint(new GeoPoint(Integer.valueOf(point_split_value[1]), Integer
												.valueOf(point_split_value[0])));
										pt.setIndex(Integer.valueOf(point_split_value[2]));
										list.add(pt);
									}
									catch (Exception e)
									{
										e.printStackTrace();
									}
								}
							}
						}
						bo.setPoints(list);
					}
				}
				cur.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return bo;
	}

	/**
	 * Same mapping as loadEarliestTrack, applied to the first row with the given id; null when
	 * there is none or the query fails.
	 */
	public final UserTrackBo loadTrack(String id)
	{
		UserTrackBo bo = null;
		String sql = "select * from trackdat where id = ?";
		try
		{
			String[] selectionArgs =
			{ id };
			Cursor cur = db.rawQuery(sql, selectionArgs);
			if (cur != null)
			{
				if (cur.moveToFirst())
				{
					bo = new UserTrackBo();
					bo.setId(cur.getString(cur.getColumnIndexOrThrow("id")));
					bo.setCtime(cur.getLong(cur.getColumnIndexOrThrow("ctime")));
					bo.setStatus(cur.getInt(cur.getColumnIndexOrThrow("status")));
					bo.setDistance(cur.getInt(cur.getColumnIndexOrThrow("distance")));
					bo.setPointCount(cur.getInt(cur.getColumnIndexOrThrow("count")));
					bo.setName(cur.getString(cur.getColumnIndexOrThrow("name")));
					bo.setStartTime(cur.getDouble(cur.getColumnIndexOrThrow("stime")));
					bo.setPointUrl(cur.getString(cur.getColumnIndexOrThrow("point_url")));
					ArrayList<TrackPointBo> list = null;
					String loc = cur.getString(cur.getColumnIndexOrThrow("loc"));
					if (!TextUtils.isEmpty(loc))
					{
						list = new ArrayList<TrackPointBo>();

						String[] loc_split_point = loc.split(";");
						if (null != loc_split_point && loc_split_point.length > 0)
						{
							for (int pt_i = 0; pt_i < loc_split_point.length; pt_i++)
							{
								if (loc_split_point[pt_i] == null)
								{
									continue;
								}

								String[] point_split_value = loc_split_point[pt_i].split(",");
								if (3 == point_split_value.length && point_split_value[0] != null && point_split_value[1] != null
										&& point_split_value[2] != null)
								{
									try
									{
										TrackPointBo pt = new TrackPointBo();
										pt.setPoint(new GeoPoint(Integer.valueOf(point_split_value[1]), Integer
												.valueOf(point_split_value[0])));
										pt.setIndex(Integer.valueOf(point_split_value[2]));
										list.add(pt);
									}
									catch (Exception e)
									{
										e.printStackTrace();
									}
								}
							}
						}

						bo.setPoints(list);
					}
				}
				cur.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return bo;
	}

	/**
	 * Reads every track, newest stime first, and repairs each one's start time or status against a
	 * window from the TimeUtil.getDate2000() value to System.currentTimeMillis(), comparing 1000
	 * times stime with those bounds. onUpgrade also calls this to carry rows over to the new
	 * tables.
	 */
	public final ArrayList<UserTrackBo> loadTimeFilteredTracks()
	{
		double currentSystemTime = (double) TimeUtil.getDate2000().getTime();
		double localRealSystemTime = (double) System.currentTimeMillis();
		ArrayList<UserTrackBo> list = new ArrayList<UserTrackBo>();
		String sql = "select * from trackdat order by stime desc";
		try
		{
			Cursor cur = db.rawQuery(sql, null);
			if (cur != null)
			{
				while (cur.moveToNext())
				{
					UserTrackBo bo = new UserTrackBo();
					String id = "";
					if (cur.getColumnIndexOrThrow("id") != -1)
					{
						id = cur.getString(cur.getColumnIndexOrThrow("id"));
					}

					// A missing id is replaced by a fresh UUIDMaker id, so every returned track
					// has a non-empty id, which onUpgrade's filter relies on.
					if (id == null || "".equals(id))
					{
						id = UUIDMaker.uuid();
					}

					bo.setId(id);
					bo.setCtime((long) cur.getInt(cur.getColumnIndexOrThrow("ctime")));
					bo.setDistance(cur.getInt(cur.getColumnIndexOrThrow("distance")));
					bo.setPointCount(cur.getInt(cur.getColumnIndexOrThrow("count")));
					bo.setName(cur.getString(cur.getColumnIndexOrThrow("name")));
					
					int status = 0;
					if ((cur.getColumnIndexOrThrow("status")) !=-1 ) {
						status = cur.getInt(cur.getColumnIndexOrThrow("status"));	
					}
					double stime = cur.getDouble(cur.getColumnIndexOrThrow("stime"));
					// Without a user id only the start time is repaired and the status read above
					// is not copied. With a reference of 1,000,000 and a clock of 5,000,000: stime
					// 2,000 gives 2,000,000, inside the window, and is kept; stime 2 gives 2,000,
					// below it, but 2,000,000 after a second scaling fits, so the start time
					// becomes 2,000; any other case gets the clock divided by 1000.
					if (userId == null || "".equals(userId))
					{
						if (1000 * stime > currentSystemTime && 1000 * stime < localRealSystemTime)
						{
							bo.setStartTime(stime);
						}
						else if (1000 * stime < currentSystemTime)
						{

							if (1000 * stime * 1000 > currentSystemTime && 1000 * stime * 1000 < localRealSystemTime)
							{
								bo.setStartTime(1000 * stime);
							}
							else
							{
								bo.setStartTime(localRealSystemTime / 1000);
							}
						}
						else
						{
							bo.setStartTime(localRealSystemTime / 1000);
						}
					}
					else
					{
						// With a user id the start time is kept only inside the window, where
						// status 0 becomes 2 and other statuses are kept; outside it the track
						// gets status 8 and its start time is left for the check below.
						if (1000 * stime > currentSystemTime && 1000 * stime < localRealSystemTime)
						{
							bo.setStartTime(stime);
							if (status == 0)
							{
								bo.setStatus(2);
							}
							else
							{
								bo.setStatus(status);
							}
						}
						else
						{
							bo.setStatus(8);
						}
					}
					// Where no start time was chosen above, the track carries the stored stime.
					if (bo.getStartTime() == 0)
					{
						bo.setStartTime(stime);
					}
					
					String pointUrl = "";
					if ((cur.getColumnIndexOrThrow("point_url")) !=-1 ) {
						pointUrl = cur.getString(cur.getColumnIndexOrThrow("point_url"));
					}
					
					if(pointUrl !=null  || !"".equals(pointUrl) ){
						bo.setPointUrl(pointUrl);
					}
					
					ArrayList<TrackPointBo> points = null;
					String loc = cur.getString(cur.getColumnIndexOrThrow("loc"));

					if (!TextUtils.isEmpty(loc))
					{
						points = new ArrayList<TrackPointBo>();

						// Same packed-point parsing as loadEarliestTrack, with one empty list per
						// track that has a non-empty loc.
						String[] loc_split_point = loc.split(";");
						if (null != loc_split_point && loc_split_point.length > 0)
						{
							for (int pt_i = 0; pt_i < loc_split_point.length; pt_i++)
							{
								TrackPointBo pt = new TrackPointBo();
								if (loc_split_point[pt_i] == null)
								{
									continue;
								}

								String[] point_split_value = loc_split_point[pt_i].split(",");
								if (3 == point_split_value.length && point_split_value[0] != null && point_split_value[1] != null
										&& point_split_value[2] != null)
								{
									try
									{
										pt.setPoint(new GeoPoint(Integer.valueOf(point_split_value[1]), Integer
												.valueOf(point_split_value[0])));
										pt.setIndex(Integer.valueOf(point_split_value[2]));
										points.add(pt);
									}
									catch (Exception e)
									{
										e.printStackTrace();
									}
								}
							}
						}
						bo.setPoints(points);
					}
					list.add(bo);
				}
				cur.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Every row with its stored values unchanged, newest stime first; an empty table or a failed
	 * query gives an empty list, never null.
	 */
	public final ArrayList<UserTrackBo> loadAllTracks()
	{
		ArrayList<UserTrackBo> list = new ArrayList<UserTrackBo>();
		String sql = "select id,ctime,status,distance,count,name,stime,point_url,loc from trackdat order by stime desc;";
		try
		{
			Cursor cur = db.rawQuery(sql, null);
			if (cur != null)
			{
				while (cur.moveToNext())
				{
					UserTrackBo bo = new UserTrackBo();
					bo.setId(cur.getString(cur.getColumnIndexOrThrow("id")));
					bo.setCtime(cur.getLong(cur.getColumnIndexOrThrow("ctime")));
					bo.setStatus(cur.getInt(cur.getColumnIndexOrThrow("status")));
					bo.setDistance(cur.getInt(cur.getColumnIndexOrThrow("distance")));
					bo.setPointCount(cur.getInt(cur.getColumnIndexOrThrow("count")));
					bo.setName(cur.getString(cur.getColumnIndexOrThrow("name")));
					bo.setStartTime(cur.getDouble(cur.getColumnIndexOrThrow("stime")));
					bo.setPointUrl(cur.getString(cur.getColumnIndexOrThrow("point_url")));
					ArrayList<TrackPointBo> points = null;
					String loc = cur.getString(cur.getColumnIndexOrThrow("loc"));

					if (!TextUtils.isEmpty(loc))
					{
						points = new ArrayList<TrackPointBo>();

						String[] loc_split_point = loc.split(";");
						if (null != loc_split_point && loc_split_point.length > 0)
						{
							for (int pt_i = 0; pt_i < loc_split_point.length; pt_i++)
							{
								TrackPointBo pt = new TrackPointBo();
								if (loc_split_point[pt_i] == null)
								{
									continue;
								}

								String[] point_split_value = loc_split_point[pt_i].split(",");
								if (3 == point_split_value.length && point_split_value[0] != null && point_split_value[1] != null
										&& point_split_value[2] != null)
								{
									try
									{
										pt.setPoint(new GeoPoint(Integer.valueOf(point_split_value[1]), Integer
												.valueOf(point_split_value[0])));
										pt.setIndex(Integer.valueOf(point_split_value[2]));
										points.add(pt);
									}
									catch (Exception e)
									{
										e.printStackTrace();
									}
								}
							}
						}
						bo.setPoints(points);
					}
					list.add(bo);
				}
				cur.close();
			}
		}

		catch (Exception e)
		{
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Row count of trackdat, or 0 if the query fails.
	 */
	public final int countTracks()
	{
		int count = 0;
		String sql = "select count(*) from trackdat";
		try
		{
			Cursor cur = db.rawQuery(sql, null);
			if (cur != null)
			{
				if (cur.moveToFirst())
				{
					count = cur.getInt(0);
				}
				cur.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Matches rows whose status shares at least one bit with the argument: 6 selects rows with
	 * status 2, 4, 6 or 7 but not 1 or 8, and 0 selects none. Rows come newest stime first with
	 * their stored values.
	 */
	public final ArrayList<UserTrackBo> loadTracksByStatus(int status)
	{
		ArrayList<UserTrackBo> list = new ArrayList<UserTrackBo>();
		String sql = "select * from trackdat where (status&? != 0) order by stime desc";
		try
		{
			String[] selectionArgs =
			{ String.valueOf(status) };
			Cursor cur = db.rawQuery(sql, selectionArgs);
			if (cur != null)
			{
				while (cur.moveToNext())
				{
					UserTrackBo bo = new UserTrackBo();

					bo.setId(cur.getString(cur.getColumnIndexOrThrow("id")));
					bo.setCtime(cur.getLong(cur.getColumnIndexOrThrow("ctime")));
					bo.setStatus(cur.getInt(cur.getColumnIndexOrThrow("status")));
					bo.setDistance(cur.getInt(cur.getColumnIndexOrThrow("distance")));
					bo.setPointCount(cur.getInt(cur.getColumnIndexOrThrow("count")));
					bo.setName(cur.getString(cur.getColumnIndexOrThrow("name")));
					bo.setStartTime(cur.getDouble(cur.getColumnIndexOrThrow("stime")));
					bo.setPointUrl(cur.getString(cur.getColumnIndexOrThrow("point_url")));
					ArrayList<TrackPointBo> points = null;
					String loc = cur.getString(cur.getColumnIndexOrThrow("loc"));

					if (!TextUtils.isEmpty(loc))
					{
						points = new ArrayList<TrackPointBo>();

						String[] loc_split_point = loc.split(";");
						if (null != loc_split_point && loc_split_point.length > 0)
						{
							for (int pt_i = 0; pt_i < loc_split_point.length; pt_i++)
							{
								TrackPointBo pt = new TrackPointBo();
								if (loc_split_point[pt_i] == null)
								{
									continue;
								}
								String[] point_split_value = loc_split_point[pt_i].split(",");
								if (3 == point_split_value.length && point_split_value[0] != null && point_split_value[1] != null
										&& point_split_value[2] != null)
								{
									try
									{
										pt.setPoint(new GeoPoint(Integer.valueOf(point_split_value[1]), Integer
												.valueOf(point_split_value[0])));
										pt.setIndex(Integer.valueOf(point_split_value[2]));
										points.add(pt);
									}
									catch (Exception e)
									{
										e.printStackTrace();
									}
								}
							}
						}
						bo.setPoints(points);
					}
					list.add(bo);
				}
				cur.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Largest stored time of type 1; stays 0 when the query fails or yields no row.
	 */
	public final double getLastUpdateTime()
	{
		double result = 0;
		String sql = "select max(time) from update_time where type = ?";
		try
		{
			Cursor cur = db.rawQuery(sql, new String[]
				{ "1" });
			if (cur != null)
			{
				if (cur.moveToFirst())
				{
					result = cur.getDouble(0);
				}
				cur.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Keeps the type-1 time growing: a read value of 0, for no row or a stored 0, inserts a new
	 * row, a larger date overwrites every type-1 row, and an equal or smaller date changes
	 * nothing. Example: stored 100 with date 90 does nothing, with date 120 it becomes 120.
	 */
	public final void saveLastUpdateTime(double date)
	{
		String sql = "select time from update_time where type = ?";
		double time = 0;
		try
		{
			Cursor cur = db.rawQuery(sql, new String[]
				{ "1" });
			if (cur != null)
			{
				if (cur.moveToFirst())
				{
					time = cur.getDouble(0);
				}
				cur.close();
			}

			if (0 == time)
			{
				sql = "insert into update_time(time,type) values(?,?)";
				db.execSQL(sql, new String[]
					{ String.valueOf(date), "1" });
			}
			else if (date > time)
			{
				sql = "update update_time set time = ? where type = ?";
				db.execSQL(sql, new String[]
					{ String.valueOf(date), "1" });
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Acts on the status stored for bo's id: 2 deletes the row, 1 or 4 replace it with bo's
	 * status, and any other value, including 0 for a missing row, changes nothing. Returns true
	 * whenever no exception is thrown, even if nothing changed; a null bo throws inside the try
	 * and gives false.
	 */
	public final boolean removeOrUpdateTrack(UserTrackBo bo)
	{
		boolean flag = false;
		try
		{
			int mStatus = 0;
			Cursor cur = db.rawQuery("select status from trackdat where id = ?", new String[]
				{ bo.getId() });
			if (cur != null)
			{
				if (cur.moveToFirst())
				{
					mStatus = cur.getInt(0);
				}
				cur.close();
			}

			if (mStatus == 2)
			{
				db.execSQL("delete from trackdat where id = ?", new Object[]
					{ bo.getId() });
			}
			else if (mStatus == 4 || mStatus == 1)
			{
				db.execSQL("update trackdat set status = ? where id = ?", new Object[]
					{ Integer.valueOf(bo.getStatus()), bo.getId() });
			}
			flag = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * Turns every status of exactly 16 into 2; true when at least one row changed, false otherwise
	 * or on error.
	 */
	public final boolean resetStatusFlags()
	{
		try
		{
			ContentValues values = new ContentValues();
			values.put("status", Integer.valueOf(2));
			int affectRows = db.update("trackdat", values, "status = ?", new String[]
				{ "16" });
			return affectRows > 0 ? true : false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Version-5 open helper that builds both tables for a new file and rebuilds them on any
	 * version change.
	 */
	private class SqliteHelper extends SQLiteOpenHelper
	{

		public SqliteHelper(Context context, String name)
		{
			super(context, name, null, 5);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			createTrackTable(db);
			createUpdateTimeTable(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// A one-step upgrade keeps old tracks: the outer db field points at this database
			// because loadTimeFilteredTracks and insertTrack read it, and rows are loaded before
			// the tables are dropped so they can be reinserted.
			if (oldVersion == newVersion - 1)
			{
				ArrayList<UserTrackBo> allTimeTrack = new ArrayList<UserTrackBo>();
				UserTrackDaoManager.this.db = db;
				allTimeTrack = loadTimeFilteredTracks();

				dropTrackTable(db);

				dropUpdateTimeTable(db);

				createTrackTable(db);

				createUpdateTimeTable(db);

				// The reinserts run in one transaction, so they are committed together at the end.
				db.beginTransaction();
				for (int i = 0; i < allTimeTrack.size(); i++)
				{
					UserTrackBo bo = allTimeTrack.get(i);
					// Only complete tracks are kept: non-empty id and name, at least one point,
					// and nonzero point count, ctime, start time and distance. insertTrack writes
					// no point_url, and update_time starts empty.
					if (null != bo && !bo.getId().equals("") && bo.getPointCount() != 0 && bo.getCtime() != 0 && bo.getStartTime() != 0
							&& bo.getDistance() != 0 && null != bo.getPoints() && bo.getPoints().size() > 0
							&& null != bo.getName() && !"".equals(bo.getName()))
					{
						insertTrack(bo);
					}
				}
				db.setTransactionSuccessful();
				db.endTransaction();
			}
			else
			{
				// Any other version change drops and recreates both tables, so all tracks and
				// update times are lost.
				try
				{
					dropTrackTable(db);

					dropUpdateTimeTable(db);

					createTrackTable(db);

					createUpdateTimeTable(db);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		private static void
		createTrackTable(SQLiteDatabase db)
		{
			// Plain create without "if not exists": it runs only on a new file or right after the
			// drop.
			db.execSQL("create table " + "trackdat" + "(id TEXT, ctime BIGINT, status integer"
					+ ", distance integer, count integer, name TEXT"
					+ ", stime double, loc TEXT, int_value1 Integer, int_value2 Integer"
					+ ",real_value1 REAL, real_value2 REAL, text_value1 TEXT, text_value2 TEXT"
					+ ",point_url TEXT)");
		}

		private static void
		createUpdateTimeTable(SQLiteDatabase db)
		{
			db.execSQL("create table update_time (id integer primary key autoincrement," + "time text,type integer)");
		}

		private static void
		dropTrackTable(SQLiteDatabase db)
		{
			db.execSQL("drop table if exists " + "trackdat");
		}

		private static void
		dropUpdateTimeTable(SQLiteDatabase db)
		{
			db.execSQL("drop table if exists update_time");
		}

	}

	/**
	 * Passes the same name and version 5 to SqliteHelperImple and sets the inherited openHelper
	 * field to a SqliteHelper for the same file.
	 */
	private class MySqliteHelper extends SqliteHelperImple
	{
		public MySqliteHelper(Context context, String name)
		{
			super(context, name, 5);
			openHelper = new SqliteHelper(context, name);
		}
	}

}
