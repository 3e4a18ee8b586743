/*
 * Stores the user's camera points in a local SQLite table named user_eeye and converts its rows to
 * and from UserEEyeInfoBo and EEyeInfo objects. One shared instance from getInstance holds the
 * helper and the open database. openDatabase must run before any other call: writes check
 * isDatabaseWritable, and reads use the database field directly. Schema creation and upgrades live
 * in the inner SqliteHelper, which MySqliteHelper installs. Queries filter with bitwise masks on
 * origin and status. Every public method prints any exception and falls back to a default result.
 */
package com.uu.uunavi.biz.mine.eeye;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.sqlite.SqliteHelperImple;
import com.uu.common.util.DenotationUtil;
import com.uu.guide.bean.EEyeInfo;
import com.uu.uunavi.biz.bo.UserEEyeInfoBo;
import com.uu.uunavi.config.FileConfig;
import com.uu.uunavi.ui.NormandyApplication;
import com.uu.uunavi.ui.vo.EeyeVo;
import com.uu.uunavi.util.DistanceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements every operation of CloudEEyeDataInterface, plus clearEEyes and getActiveEEyes, which
 * the interface does not declare.
 */
public 	class CloudEEyeData implements CloudEEyeDataInterface {

	
	/**
	 * Created lazily by getInstance; the private constructor leaves helper and database null until
	 * openDatabase runs.
	 */
	private static CloudEEyeData instance = null;
	/**
	 * Static, and created on the first getInstance call.
	 */
	private static List<DataChangeListener> listeners = null;
	/**
	 * Reused across opens; closeDatabase nulls it so that the next openDatabase builds a new one.
	 */
	private MySqliteHelper helper;
	/**
	 * Null until openDatabase succeeds; closeDatabase closes it but keeps the reference, which
	 * openDatabase replaces because isOpen is then false.
	 */
	private SQLiteDatabase database;

	private CloudEEyeData() {
	}
	
	/**
	 * Creates the single instance and the listener list on first use; repeated calls return the
	 * same object.
	 */
	public static CloudEEyeData getInstance() {
		if (instance == null) {
			instance = new CloudEEyeData();
		}
		if (listeners == null) {
			listeners = new ArrayList<DataChangeListener>();
		}
		return instance;
	}
	
	


	private class MySqliteHelper extends SqliteHelperImple {

		public MySqliteHelper(Context context, String userDataPath) {
			// Passes version 4, the same version SqliteHelper uses.
			super(context, userDataPath, 4);
			// Installs a SqliteHelper on the same path as the superclass's openHelper.
			super.openHelper = new SqliteHelper(context, userDataPath);
		}

	}
	private class SqliteHelper extends SQLiteOpenHelper {

		public SqliteHelper(Context context, String path) {
			// Uses the default cursor factory and version 4; per SQLiteOpenHelper, a lower stored
			// version triggers onUpgrade.
			super(context, path, null,4);
		}
		
		@Override
		public void onCreate(SQLiteDatabase db) {

			// One row per camera. lat and lon hold integer coordinate units, and origin and status
			// are matched with bitwise AND in the queries. time receives millisecond longs even
			// though its declared type is text.
			db.execSQL("create table user_eeye ( "
					+" id integer primary key autoincrement ,"
					+" type integer not null , "
					+" origin integer not null , "
					+" speed integer not null , "
					+" dir integer not null , "
					+" lat integer not null , "
					+" lon integer not null , "
					+" status integer not null , "
					+" name text not null , "
					+" eeye_uuid text not null , "
					+" uuid text not null, "
					+" time text not null "
					+")"	
					);
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any exception, for example a missing column in the old table, is printed and ends
			// the upgrade at that point.
			try {
				// Rows are read into memory first, because the table is dropped and recreated
				// before they are written back.
				if(newVersion > oldVersion){
					List<UserEEyeInfoBo> list = new ArrayList<UserEEyeInfoBo>();
					
					 //用户的摄像头
					 String sql = "select * from user_eeye";
					 // Reads every existing row; the id column is not carried over, so reinserted
					 // rows get new ids.
					 Cursor c = db.rawQuery(sql, new String[0]);
					 if (c != null) {
						 while (c.moveToNext()) {
							 UserEEyeInfoBo info = new UserEEyeInfoBo();
							 info.setKind((byte)c.getInt(c.getColumnIndexOrThrow("type")));
							 info.setCategory((byte)c.getInt(c.getColumnIndexOrThrow("origin")));
							 info.setSequence((byte)c.getInt(c.getColumnIndexOrThrow("speed")));
							 info.setDirection((int)c.getInt(c.getColumnIndexOrThrow("dir")));
							 int lon = (int) c.getInt(c.getColumnIndexOrThrow("lon"));
							 int lat = (int) c.getInt(c.getColumnIndexOrThrow("lat"));
							 info.location = new GeoPoint(lat, lon);
							 // The old status value is not read; looking up its index only throws
							 // if the column is missing, and every migrated row gets status 2.
							 c.getColumnIndexOrThrow("status");
							 info.setStatus(2);
							 info.setName(c.getString(c.getColumnIndexOrThrow("name")));
							 info.setEeyeUuid(c.getString(c.getColumnIndexOrThrow("eeye_uuid")));
							 info.uuid = c.getString(c.getColumnIndexOrThrow("uuid"));
							 // Read as a long; insertEEyes keeps it unless it is 0.
							 info.timestamp = c.getLong(c.getColumnIndexOrThrow("time"));
							 EeyeVo.applyIcon(info);
							 list.add(info);
						 }
						 c.close();
					 }
					 // Also drops eeye_type and setting, then rebuilds only user_eeye through
					 // onCreate.
					 db.execSQL("drop table if exists user_eeye");
					 db.execSQL("drop table if exists eeye_type");
					 db.execSQL("drop table if exists setting");
					 onCreate(db);
					 // Writes the saved rows into the fresh table inside one transaction.
					 insertEEyes(list, db);
				}
				else{
					db.execSQL("drop table if exists user_eeye");
					 db.execSQL("drop table if exists eeye_type");
					 db.execSQL("drop table if exists setting");
					onCreate(db);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		
		/**
		 * 插入多条摄像头
		 */
		private void insertEEyes(List<UserEEyeInfoBo> pois, SQLiteDatabase db) {
			// An empty list opens no transaction and writes nothing.
			if (pois.size() > 0) {
				db.beginTransaction();
				for (UserEEyeInfoBo poiInfo : pois) {
					// A null location is written as coordinates 0,0.
					int lat = 0, lon = 0;
					GeoPoint p = poiInfo.location;
					long time = System.currentTimeMillis();
					if (p != null) {
						lat = p.latitude;
						lon = p.longitude;
					}
					// Keeps the row's original timestamp; a timestamp of 0 is replaced by the
					// current time.
					if(0!=poiInfo.timestamp){
						time = poiInfo.timestamp;
					}
					db.execSQL(
							"insert into user_eeye(type,origin,speed,dir,lat,lon,status,name,eeye_uuid,uuid,time) values(?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { poiInfo.getKind(), 
									poiInfo.getCategory(), 
									poiInfo.getSequence(), 
									poiInfo.getDirection(), 
									lat, lon, 
									poiInfo.getStatus(), 
									poiInfo.getName(), 
									poiInfo.getEeyeUuid(),
									poiInfo.uuid,
									time
									});
				}
				// Marks the transaction so that endTransaction commits all inserts together.
				db.setTransactionSuccessful();
				db.endTransaction();
			}
		}

	}

	@Override
	public final String openDatabase() {
		try {
			String userDataPath = null;
			// The database file is named user_eeye inside the directory from
			// FileConfig.getEdbfDir.
			userDataPath = FileConfig.getEdbfDir().getPath()+ DenotationUtil.slash + "user_eeye";
			
			if (helper == null) {
				helper = new MySqliteHelper(NormandyApplication.appContext, userDataPath);
			}
			// Opens only when there is no database or the previous one was closed, so repeated
			// calls reuse the open connection.
			if (database == null || !database.isOpen()) {
				try {
					database = helper.getDatabase();
				} catch (Exception e) {
					// If opening fails, the file is deleted and a fresh helper tries once more, so
					// stored cameras are lost; a second failure reaches the outer catch.
					File file = new File(userDataPath);
					if (file.exists()) {
						file.delete();
					}
					helper = new MySqliteHelper(NormandyApplication.appContext, userDataPath);
					database = helper.getDatabase();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns null on every path; success shows only through later calls that need an open
		// database.
		return null;
	}
	
	@Override
	public final void closeDatabase(){
		try {
			if (database != null && database.isOpen()) {
				database.close();
			}
			// Dropping the helper makes the next openDatabase build a new one for the same path.
			helper = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Gate for every write method. It is false before openDatabase, after closeDatabase, or on a
	 * read-only database; in those cases the write methods return false without touching data.
	 */
	private boolean isDatabaseWritable() {
		return (database != null) && database.isOpen()
				&& !database.isReadOnly();
	}
	
	@Override
	public final boolean insertEEye(UserEEyeInfoBo info) {
		boolean dataChange = false;
		try {
			if (isDatabaseWritable()) {
				ContentValues cv = new ContentValues();
				cv.put("type", info.getKind());
				cv.put("origin", info.getCategory());
				cv.put("speed", info.getSequence());
				cv.put("dir", info.getDirection());
				// info.location must be non-null; otherwise the exception is caught and false is
				// returned.
				cv.put("lon", info.location.longitude);
				cv.put("lat", info.location.latitude);
				cv.put("status", info.getStatus());
				cv.put("name", info.getName());
				cv.put("eeye_uuid", info.getEeyeUuid());
				cv.put("uuid", info.uuid);
				// The stored time is always the current time; info.timestamp is ignored here.
				long time = System.currentTimeMillis();
				cv.put("time", time);

				// insert returns the new row id, or -1 on error, so only a nonnegative result
				// counts as a change.
				long result = database.insert("user_eeye", null, cv);
				if (result >= 0) {
					for (DataChangeListener listener : listeners) {
					}
					dataChange = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataChange;
	}
	
	@Override
	public final boolean hasNearbyEEye(UserEEyeInfoBo info) {
		// Starts true, so any failure, including an unopened database, reports that a nearby
		// camera exists.
		boolean isExist = true;
		try {
			StringBuilder builder = new StringBuilder();
			String[] columns = { "dir" };
			// A box of 5 units on each side, strict at both ends, limited to rows whose status
			// shares a bit with 55. For example, longitude 1000 matches stored values 996 through
			// 1004.
			String selection = "lon > ? and lon < ? and lat > ? and lat < ? and (status&?) !=0";
			builder.append(selection);
			selection = builder.toString();
			String[] selectionArgs = { Integer.toString(info.location.longitude - 5),
						Integer.toString(info.location.longitude + 5), 
						Integer.toString(info.location.latitude - 5),
						Integer.toString(info.location.latitude + 5),
						Integer.toString(55) };
			Cursor cursor = database.query("user_eeye", columns, selection,
										   selectionArgs, null, null, null);
			// Reaching this point resets the result to false; only a row with a matching direction
			// sets it back to true.
			isExist = false;
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// Reads dir as a string and parses it; a non-numeric value throws and yields
					// true through the catch.
					int direction = Integer.parseInt(cursor.getString(0));
					// Stops at the first row that DistanceUtil treats as the same direction as
					// info; rows inside the box with other directions do not count.
					isExist = DistanceUtil.isSameDirection(direction, info.getDirection());
					if(isExist){
						break;
					}
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			isExist = true;
		}
		return isExist;
	}
	
	

	@Override
	public final boolean updateEEye(UserEEyeInfoBo info) {
		boolean dataChange = false;
		try {
			if (isDatabaseWritable()) {
				// Only type, speed, lon, lat, name and time change; origin, dir, status, eeye_uuid
				// and uuid keep their stored values.
				ContentValues cv = new ContentValues();
				cv.put("type", info.getKind());				
				cv.put("speed", info.getSequence());				
				cv.put("lon", info.location.longitude);
				cv.put("lat", info.location.latitude);				
				cv.put("name", info.getName() );
				long time = System.currentTimeMillis();
				cv.put("time", time);

				StringBuilder builder = new StringBuilder();
				String whereClause = "eeye_uuid = ?";
				builder.append(whereClause);
				whereClause = builder.toString();
				// Matches on eeye_uuid, so every row sharing it is updated; count is the number of
				// rows changed.
				String[] whereArgs = { String.valueOf(info.getEeyeUuid()) };
				int count = database.update("user_eeye", cv, whereClause, whereArgs);
				// No matching row leaves dataChange false.
				if (count > 0) {
					for (DataChangeListener listener : listeners) {
					}
					dataChange = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataChange;
	}

	@Override
	public final boolean updateEEyeStatus(UserEEyeInfoBo info) {
		boolean dataChange = false;
		try {
			if (isDatabaseWritable()) {
				ContentValues cv = new ContentValues();								
				// Writes only the status column, for every row with this eeye_uuid.
				cv.put("status", info.getStatus());				
				StringBuilder builder = new StringBuilder();
				String whereClause = "eeye_uuid = ?";
				builder.append(whereClause);
				whereClause = builder.toString();
				String[] whereArgs = { String.valueOf(info.getEeyeUuid()) };
				int count = database.update("user_eeye", cv, whereClause, whereArgs);
				if (count > 0) {
					if(info.getStatus()==8){
						for (DataChangeListener listener : listeners) {
						}
					}					
					dataChange = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataChange;
	}

	@Override
	public final boolean deleteEEye(UserEEyeInfoBo info) {
		boolean dataChange = false;
		try {
			if (isDatabaseWritable()) {
				StringBuilder builder = new StringBuilder();
				String whereClause = "eeye_uuid = ?";
				builder.append(whereClause);
				whereClause = builder.toString();
				String[] whereArgs = { String.valueOf(info.getEeyeUuid()) };
				// Deletes every row with this eeye_uuid; returns true only if at least one row was
				// removed.
				int count = database.delete("user_eeye", whereClause, whereArgs);
				if (count > 0) {
					for (DataChangeListener listener : listeners) {
					}
					dataChange = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataChange;
	}
	
	/**
	 * Removes all rows; returns true whenever the database is writable, even if the table was
	 * already empty.
	 */
	public final boolean clearEEyes() {
		boolean cleanAll = false;
		try {
			if (isDatabaseWritable()) {
				database.delete("user_eeye", null, null);
				cleanAll = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cleanAll;
	}

	/**
	 * Reads every row whose status is not 8 without checking isDatabaseWritable; with no open
	 * database, the exception is caught and an empty list is returned.
	 */
	public final ArrayList<UserEEyeInfoBo> getActiveEEyes() {
		ArrayList<UserEEyeInfoBo> myGuideInfoBos = new ArrayList<UserEEyeInfoBo>();
		try {
			String sql = "select * from user_eeye where status != ?";
			Cursor c = database.rawQuery(sql, new String[] {"8"});
			if (c != null) {
				while (c.moveToNext()) {
					UserEEyeInfoBo info = new UserEEyeInfoBo();
					// type, origin and speed are narrowed to byte, so stored values outside
					// -128..127 wrap around.
					info.setKind((byte)c.getInt(c
							.getColumnIndexOrThrow("type")));
					info.setCategory((byte)c.getInt(c
							.getColumnIndexOrThrow("origin")));
					info.setSequence((byte)c.getInt(c
							.getColumnIndexOrThrow("speed")));
					info.setDirection((int)c.getInt(c
							.getColumnIndexOrThrow("dir")));

					int lon = (int) c.getInt(c
							.getColumnIndexOrThrow("lon"));
					int lat = (int) c.getInt(c
							.getColumnIndexOrThrow("lat"));

					// GeoPoint takes latitude first, then longitude.
					info.location = new GeoPoint(lat, lon);

					info.setStatus((int)c.getInt(c
							.getColumnIndexOrThrow("status")));
					info.setName(c.getString(c
							.getColumnIndexOrThrow("name")));
					info.setEeyeUuid(c.getString(c
							.getColumnIndexOrThrow("eeye_uuid")));
					info.uuid = c.getString(c
							.getColumnIndexOrThrow("uuid"));
					info.timestamp = c.getLong(c
							.getColumnIndexOrThrow("time"));
					
					// Passed to EeyeVo.applyIcon after every field is set, so that call sees the
					// complete row.
					EeyeVo.applyIcon(info);
					myGuideInfoBos.add(info);
				}
				c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return myGuideInfoBos;
	}
	
	@Override
	public final ArrayList<UserEEyeInfoBo> queryUserEEyes(int category, int status) {
		ArrayList<UserEEyeInfoBo> myEyeInfoBos = new ArrayList<UserEEyeInfoBo>();
		try {
			StringBuilder builder = new StringBuilder();
			// Each mask is ANDed with its column, and a row matches when both results are nonzero.
			// For example, category 3 matches origin 1 or 2, and origin 3 matches category 1
			// because 3&1 is 1.
			String selection = "(origin&?) !=0 and (status&?) !=0";		
			builder.append(selection);
			selection = builder.toString();
			String[] selectionArgs = { Integer.toString(category), Integer.toString(status) };
			// Newest first by the stored millisecond time.
			String sortOrder = "time desc";
			Cursor cursor = database.query("user_eeye", null, selection,
										   selectionArgs, null, null, sortOrder, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					UserEEyeInfoBo info = new UserEEyeInfoBo();
					info.setKind((byte)cursor.getInt(cursor
							.getColumnIndexOrThrow("type")));
					info.setCategory((byte)cursor.getInt(cursor
							.getColumnIndexOrThrow("origin")));
					info.setSequence((byte)cursor.getInt(cursor
							.getColumnIndexOrThrow("speed")));
					info.setDirection((int)cursor.getInt(cursor
							.getColumnIndexOrThrow("dir")));
					int lon = (int) cursor.getInt(cursor
							.getColumnIndexOrThrow("lon"));
					int lat = (int) cursor.getInt(cursor
							.getColumnIndexOrThrow("lat"));

					info.location = new GeoPoint(lat, lon);

					info.setStatus((int)cursor.getInt(cursor
							.getColumnIndexOrThrow("status")));
					info.setName(cursor.getString(cursor
							.getColumnIndexOrThrow("name")));
					info.setEeyeUuid(cursor.getString(cursor
							.getColumnIndexOrThrow("eeye_uuid")));
					info.uuid = cursor.getString(cursor
							.getColumnIndexOrThrow("uuid"));
					info.timestamp = cursor.getLong(cursor
							.getColumnIndexOrThrow("time"));
					
					EeyeVo.applyIcon(info);
					myEyeInfoBos.add(info);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return myEyeInfoBos;
	}
	
	@Override
	public final int countEEyes(int category) {
		int count = 0;
		try {
			String[] columns = { "count(*)" };
			StringBuilder builder = new StringBuilder();
			// Counts rows in the category mask whose status shares a bit with 55; status 8 shares
			// none (8&55 is 0), so such rows are not counted.
			String selection = "(origin&?) !=0 and (status&?) !=0";
			builder.append(selection);
			selection = builder.toString();
			String[] selectionArgs = { Integer.toString(category), 
					Integer.toString(55) };
			Cursor cursor = database.query("user_eeye", columns, selection,
										   selectionArgs, null, null, null);
			
			if (cursor != null) {
				// count(*) yields one row, so count stays 0 only if the query fails or nothing
				// matches.
				if (cursor.moveToFirst()) {
					count = cursor.getInt(0);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}
	
	

	@Override
	public final ArrayList<EEyeInfo> queryEEyeInfos(int category) {
		ArrayList<EEyeInfo> myEyeInfos = new ArrayList<EEyeInfo>();
		// eyeType is 2 for category 2 and 4 for any other value, including masks that contain bit
		// 2, such as 3.
		int eyeType = 4;
		if(category == 2){
			eyeType = 2;
		}
		try {
			StringBuilder builder = new StringBuilder();
			String selection = "(origin&?) !=0 and (status&?) !=0";
			builder.append(selection);
			selection = builder.toString();
			// Uses the same filter as countEEyes, so the list length equals that count for the
			// same category.
			String[] selectionArgs = { Integer.toString(category), 
					Integer.toString(55) };
			String sortOrder = "time desc";
			Cursor cursor = database.query("user_eeye", null, selection,
										   selectionArgs, null, null, sortOrder, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					EEyeInfo info = new EEyeInfo();
					// Columns go into EEyeInfo setters as follows: type to distance, origin to
					// origin, speed to angle, and dir to scale.
					info.setDistance((byte)cursor.getInt(cursor
							.getColumnIndexOrThrow("type")));
					info.setOrigin((byte)cursor.getInt(cursor
							.getColumnIndexOrThrow("origin")));
					info.setAngle((byte)cursor.getInt(cursor
							.getColumnIndexOrThrow("speed")));
					info.setScale((int)cursor.getInt(cursor
							.getColumnIndexOrThrow("dir")));
					int lon = (int) cursor.getInt(cursor
							.getColumnIndexOrThrow("lon"));
					int lat = (int) cursor.getInt(cursor
							.getColumnIndexOrThrow("lat"));
					
					info.setPosition(new GeoPoint(lat, lon));					
					// The name is taken from eeye_uuid, not from the name column.
					info.setName(cursor.getString(cursor
							.getColumnIndexOrThrow("eeye_uuid")));
					info.setEyeType(eyeType);					
					myEyeInfos.add(info);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return myEyeInfos;
	}

}
