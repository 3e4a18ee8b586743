/*
 * Keeps saved places in one SQLite table, ncplaces, and reads them back as NaviPlace objects. The
 * constructor opens the file once and closes it again before returning. If that first open throws,
 * it deletes the file and retries. Every other method uses the shared database field, so
 * openDatabase must run before them and closeDatabase after. Each method catches and prints its
 * own exceptions and reports failure as false, 0, null or an empty list instead of throwing.
 */
package com.uu.uunavi.biz.route.commonplace;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.uu.common.sqlite.SqliteHelperImple;

import java.io.File;
import java.util.ArrayList;

public class NaviCommonlyPlacesesDao {
	/**
	 * Schema version given to both helpers; raising it makes SqliteHelper.onUpgrade run, which
	 * drops and recreates the table.
	 */
	private final int version = 1;

	private MySqliteHelper helper = null;

	/**
	 * Handle shared by all data methods; it is null after construction and after closeDatabase,
	 * and only openDatabase sets it.
	 */
	private SQLiteDatabase database;

	private Context context;

	/**
	 * path is both the database name passed to the helper and the File deleted when the first open
	 * fails.
	 */
	public NaviCommonlyPlacesesDao(Context context, String path) {
		this.context = context;
		Context dbContext = this.context;
		helper = new MySqliteHelper(dbContext, path);
		
		try {
			// This open only checks that the file can be opened; the finally block closes the
			// handle on every path.
			database = helper.getDatabase();
		} catch (Exception e) {
			// 清除数据库文件，然后重新打开
			
			File file = new File(path);
			// Removing a file that cannot be opened lets the second helper start without it,
			// losing any stored rows.
			file.delete();
			
			helper = new MySqliteHelper(context, path);
			try {
				database = helper.getDatabase();
			} catch (Exception e1) {
				// If the retry also fails, later openDatabase calls meet a null helper, throw
				// inside their try and return false.
				helper = null;
				database = null;
				e1.printStackTrace();
			}
		}finally{
			if (database != null) {
				database.close();
				database = null;
			}
		}

		
	}

	/**
	 * Returns false when the helper is null or getDatabase throws; the field is then left as it
	 * was.
	 */
	public final boolean openDatabase() {
		try {
			database = helper.getDatabase();

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Calling this with nothing open throws a NullPointerException inside the try, which is only
	 * printed.
	 */
	public final void closeDatabase() {
		try {
			database.close();
			database = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The table has no key, so a second row with the same type and infoid is inserted as well;
	 * bind order must match the column list.
	 */
	public final boolean addPlace(NaviPlace place) {
		try {
			Object[] bindArray = new Object[] { place.getInfoId(),
					place.getName(), place.getType(), place.getAddr(),
					place.getLon(), place.getLat(), place.getStatus(),
					place.getTime(), place.getExpand() };
			database.execSQL(
					"insert into ncplaces(infoid,name,type,addr,lon,lat,status,time,expand) values(?,?,?,?,?,?,?,?,?)",
					bindArray);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * SQLite applies & before !=, so status 5 gives 5 & 7 = 5 and is counted, while status 8 gives
	 * 0 and is not; a null cursor or an error gives 0.
	 */
	public final int countPlacesByType(int type)
	{
		try {
			// 7: 状态低三位任意一位被置位
			String[] selectionArgs = new String[] { 
					String.valueOf(type),"7" };
			String sql = "select count(*) from ncplaces where (type = ?) and (status & ? != 0)";
			Cursor cursor = database.rawQuery(sql, selectionArgs);			
			if (cursor != null) {
				int count = 0;
				if (cursor.moveToFirst()){	
					count =  cursor.getInt(0);
				}
				
				cursor.close();
				
				return count;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	/**
	 * Returns true even when no row matched, since execSQL reports no row count.
	 */
	public final boolean deletePlace(int type,String infoId) {
		try {
			Object[] bindArray = new Object[] {type,infoId};
			database.execSQL("delete from ncplaces where (type = ?) and (infoid = ?)", bindArray);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Runs the same delete as deletePlace; id is compared with the infoid column.
	 */
	public final boolean deletePlaceById(int type,String id) {
		try {
			Object[] bindArray = new Object[] { type,id };
			database.execSQL("delete from ncplaces where type = ? and infoid = ?",
					bindArray);
			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public final boolean deletePlacesByType(int type) {
		try {
			Object[] bindArray = new Object[] { type };
			database.execSQL("delete from ncplaces where type = ?",
					bindArray);
			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * One getType value fills both the set slot and the where slot, so a row never changes type;
	 * time is left unchanged.
	 */
	public final boolean updatePlaceByInfoId(NaviPlace place){
		try {
			Object[] bindArray = new Object[]{place.getName(), place.getType(),place.getAddr(), place.getLon(), 
					place.getLat(),place.getStatus(),
					place.getExpand(),place.getType(),place.getInfoId()};
			database.execSQL("update ncplaces set name = ?, type = ?, addr = ?, lon = ?, lat = ?, status = ?, expand = ?  where (type = ?) and (infoid = ?)",bindArray);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * Every row of the place's type gets the same values; the place's infoid is not used.
	 */
	public final boolean updatePlacesByType(NaviPlace place) {
		try {
			Object[] bindArray = new Object[] { place.getName(), place.getType(),
					place.getAddr(), place.getLon(), place.getLat(),place.getStatus(),
					place.getExpand(), place.getType(), };
			database.execSQL("update ncplaces set name = ?, type = ?, addr = ?, lon = ?, lat = ?, status = ?, expand = ? where (type = ?)",
					bindArray);
			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public final boolean updatePlacesByTypeOnly(NaviPlace place) {
		try {
			Object[] bindArray = new Object[] { place.getName(), place.getType(),
					place.getAddr(), place.getLon(), place.getLat(),place.getStatus(),
					place.getExpand(), place.getType(), };
			database.execSQL("update ncplaces set name = ?, type = ?, addr = ?, lon = ?, lat = ?, status = ?, expand = ?  where (type = ?)",
					bindArray);
			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Runs the same statement with the same bindings as updatePlaceByInfoId.
	 */
	public final boolean replacePlaceById(NaviPlace place) {
		try {
			Object[] bindArray = new Object[] { place.getName(), place.getType(),
					place.getAddr(), place.getLon(), place.getLat(),place.getStatus(),
					place.getExpand(), place.getType(),
					place.getInfoId() };
			database.execSQL("update ncplaces set name = ?, type = ?, addr = ?, lon = ?, lat = ?, status = ?, expand = ? where (type = ?) and (infoid = ?)",
					bindArray);
			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * With no order by, SQLite decides which matching row comes first; null when none match, the
	 * cursor is null or an error occurs.
	 */
	public final NaviPlace getFirstPlaceByType(int type) {
		try {
			String[] selectionArgs = new String[] { String.valueOf(type) };
			String sql = "select * from ncplaces where type = ?";
			Cursor cursor = database.rawQuery(sql, selectionArgs);
			if (cursor != null) {
				NaviPlace place = null;
				if (cursor.moveToFirst()) {
					place = cursorToPlace(cursor);
				}

				cursor.close();
				return place;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * String.valueOf turns a null id into the text "null", so only rows holding that text would
	 * match.
	 */
	public final NaviPlace getPlaceByTypeAndInfoId(int type, String id) {
		try {
			String[] selectionArgs = new String[] { String.valueOf(type),
					String.valueOf(id) };
			String sql = "select * from ncplaces where (type = ?) and (infoid = ?)";
			Cursor cursor = database.rawQuery(sql, selectionArgs);
			if (cursor != null) {
				NaviPlace place = null;
				if (cursor.moveToFirst()) {
					place = cursorToPlace(cursor);
				}

				cursor.close();
				return place;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Rows come oldest first by time; the list exists before the try, so an error mid-read returns
	 * the rows read so far.
	 */
	public final ArrayList<NaviPlace> getAllPlaces()
	{
		ArrayList<NaviPlace> places = new ArrayList<NaviPlace>();
		try{
			String[] selectionArgs = new String[]{};
			String sql = "select * from ncplaces order by time";
			Cursor cursor = database.rawQuery(sql,selectionArgs);
			if(cursor != null){
				while(cursor.moveToNext()){
					places.add(cursorToPlace(cursor));
				}
				cursor.close();
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return places;
	}

	/**
	 * Columns are found by name, so their order in the table does not matter; a missing column
	 * throws, and the calling method catches it.
	 */
	private static NaviPlace cursorToPlace(Cursor cursor) {
		NaviPlace place = new NaviPlace();
		place.setInfoId(cursor.getString(cursor.getColumnIndexOrThrow("infoid")));
		place.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
		place.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
		place.setAddr(cursor.getString(cursor.getColumnIndexOrThrow("addr")));
		place.setLonLat(cursor.getInt(cursor.getColumnIndexOrThrow("lon")),cursor.getInt(cursor.getColumnIndexOrThrow("lat")));
		place.setTime(cursor.getDouble(cursor.getColumnIndexOrThrow("time")));
		place.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
		place.setExpand(cursor.getString(cursor.getColumnIndexOrThrow("expand")));
		return place;
	}
	
	/**
	 * status is a mask: mask 2 matches status 3 but not 4, and mask 0 matches nothing; newest time
	 * first.
	 */
	public final ArrayList<NaviPlace> getPlacesByTypeAndStatus(int type, int status) {
		ArrayList<NaviPlace> places = new ArrayList<NaviPlace>();
		try {
			String[] selectionArgs = new String[] { 
					String.valueOf(type),
					String.valueOf(status) };
			String sql = "select * from ncplaces where (type = ?) and (status & ? != 0) order by time desc";
			Cursor cursor = database.rawQuery(sql, selectionArgs);
			if (cursor != null) {
				
				while (cursor.moveToNext()) {
					places.add(cursorToPlace(cursor));
				}
				
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return places;
	}
	
	/**
	 * Same filter and order as getPlacesByTypeAndStatus, keeping only the newest matching row.
	 */
	public final NaviPlace getFirstPlaceByTypeAndStatus(int type, int status) {
		try {
			String[] selectionArgs = new String[] { 
					String.valueOf(type),
					String.valueOf(status) };
			String sql = "select * from ncplaces where (type = ?) and (status & ? != 0) order by time desc";
			Cursor cursor = database.rawQuery(sql, selectionArgs);
			if (cursor != null) {
				NaviPlace place = null;
				if (cursor.moveToFirst()) {
					place = cursorToPlace(cursor);
				}

				cursor.close();
				return place;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public final ArrayList<NaviPlace> getActivePlaces() {
		ArrayList<NaviPlace> places = new ArrayList<NaviPlace>();
		try {
			// 7: 状态低三位任意一位被置位
			String[] selectionArgs = new String[] { 

					"7" };
			String sql = "select * from ncplaces where (status&? != 0) order by time desc";
			Cursor cursor = database.rawQuery(sql, selectionArgs);
			if (cursor != null) {
				
				while (cursor.moveToNext()) {
					places.add(cursorToPlace(cursor));
				}
				
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return places;
	}

	/**
	 * Installs SqliteHelper as the openHelper, so table creation and upgrade come from the inner
	 * class below.
	 */
	private class MySqliteHelper extends SqliteHelperImple {

		public MySqliteHelper(Context context, String path) {
			super(context, path,version);
			super.openHelper = new SqliteHelper(context, path);
		}

	}
	private class SqliteHelper extends SQLiteOpenHelper {

		public SqliteHelper(Context context, String path) {
			super(context, path, null, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			//创建表
			db.execSQL(buildCreateTableSql());
			
		}
		
		/**
		 * addr and expand are the only nullable columns, and there is no primary key or unique
		 * constraint.
		 */
		private String buildCreateTableSql() {
			StringBuilder strBuilder = new StringBuilder();
			strBuilder.append( "create table " ).append( "ncplaces" ).append( "(" );
			strBuilder.append( "infoid" ).append( " text not null, " );
			strBuilder.append( "type" ).append( " integer not null, " );
			strBuilder.append( "name" ).append( " text not null, " );
			strBuilder.append( "addr" ).append( " text," );
			strBuilder.append( "lon" ).append( " integer not null, " );
			strBuilder.append( "lat" ).append( " integer not null, " );
			strBuilder.append( "time" ).append( " real not null," );
			strBuilder.append( "status" ).append( " Integer not null, " );
			strBuilder.append( "expand" ).append( " Text" );
			strBuilder.append( ")" );
			
			return strBuilder.toString();
		}

		/**
		 * An upgrade empties the table of all saved places; errors are only printed.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			try {
				//删除表
				db.execSQL("drop table " + "ncplaces" );
				//重新创建
				db.execSQL(buildCreateTableSql());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	
}
