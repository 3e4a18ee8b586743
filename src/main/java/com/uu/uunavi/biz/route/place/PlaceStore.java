/*
 * Keeps PlaceInfo records in a SQLite table named ncplaces and answers lookups by type, id and
 * status. The constructor opens the database once to make sure the file and schema exist, deleting
 * the file and retrying if that fails, and then closes it again. Callers must call open() before
 * any query, insert, update or delete, and close() afterwards, since all of them use the shared db
 * field. Every data method catches its own exceptions, prints them and returns false, 0, null or
 * the list built so far. Status is treated as a bit mask: a row matches when its status shares any
 * bit with the given mask.
 */
package com.uu.uunavi.biz.route.place;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.uu.uunavi.database.DatabaseOpener;

import java.io.File;
import java.util.ArrayList;

public class PlaceStore {
	/**
	 * Raising this number makes onUpgrade drop and recreate the table, so every saved place is
	 * lost.
	 */
	private final int version = 1;
	private class SchemaHelper extends SQLiteOpenHelper{
		public SchemaHelper(Context p_context, String p_sDbName, CursorFactory p_factory, int p_nVersion){
			super(p_context, p_sDbName, p_factory, p_nVersion);
		}
		
		@Override
		public void onCreate(SQLiteDatabase sqliteDB) {
			sqliteDB.execSQL(schemaSql());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Both branches recreate the table, so any version change, up or down, clears all
			// rows.
			if(oldVersion > newVersion){ 
				//In case of version downgrading
				recreateTable(db);				
			}
			else{
					recreateTable(db);
			}
		}
		
		private String schemaSql(){
			// There is no primary key or unique constraint, so inserting the same type and infoid
			// twice leaves two rows, and the single-row finders return whichever one the cursor
			// yields first.
			return new String("create table ncplaces("
					+"infoid text not null, "
					+"type integer not null, "
					+"name text not null, "
					+"addr text,"
					+"lon integer not null, "
					+"lat integer not null, "
					+"time real not null,"
					+"status Integer not null, "
					+"expand Text)");
		}
		
		/**
		 * If the drop throws, for example when the table does not exist, the create is skipped and
		 * the exception is only printed.
		 */
		private void recreateTable(SQLiteDatabase db){
			try{
				db.execSQL("drop table ncplaces");
				db.execSQL(schemaSql());
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	
	private class HelperWrapper extends DatabaseOpener{

		public HelperWrapper(Context p_context, String p_sDbName,
                             CursorFactory p_factory, int p_nVersion) {
			super(p_context, p_sDbName, p_factory, p_nVersion);
			// This helper is the field inherited from DatabaseOpener, not PlaceStore's own helper
			// field: that one is typed HelperWrapper and could not hold a SchemaHelper.
			helper = new SchemaHelper(p_context, p_sDbName, p_factory, p_nVersion);
		}		
	}
	
	/**
	 * Null after construction only if both open attempts failed; open() then hits a
	 * NullPointerException inside its try and returns false.
	 */
	private HelperWrapper helper = null;
	/**
	 * Non-null only between a successful open() and the next close().
	 */
	private SQLiteDatabase db;
	private Context context;
	public 	PlaceStore(Context p_context,String p_dbName){
		context = p_context;
		openDatabase(p_dbName);
	}
	
	/**
	 * Runs only from the constructor, to create or check the database file. Its result is never
	 * kept open.
	 */
	private void openDatabase(String p_dbName){
		helper = new HelperWrapper(context,p_dbName,null,version);
		try {
			db = helper.getDatabase();
		} catch (Exception e) {
			// The database name is used as a file path here. The file is deleted and a fresh
			// helper is built, so a database that cannot be opened is replaced by an empty one.
			File file = new File(p_dbName);
			file.delete();
			helper = new HelperWrapper(context,p_dbName,null,version);
			try{
			db = helper.getDatabase();
			}catch (Exception ex) {
				helper = null;
				db = null;
				ex.printStackTrace();
			}			
		}finally{
			// This runs on success too, so the database opened for the check is always closed, and
			// callers still have to call open().
			if(db!=null){
				db.close();
				db = null;
			}		
		}
	}
	
	public boolean open(){
		boolean res = true;
		try{
			db = helper.getDatabase();
		}catch(Exception ex){
			ex.printStackTrace();
			res = false;
		}
		return res;
	}
	
	/**
	 * If db is already null, the NullPointerException is caught and printed, and db stays null.
	 */
	public void close(){
		try{
			db.close();
			db = null;
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	public boolean insert(PlaceInfo p_placeInfo){
		boolean res = true;
		try{
			// The argument order follows the column list in the statement below (infoid, name,
			// type, addr, lon, lat, status, time, expand), not the table's declared order. A null
			// id or name breaks a not-null constraint, and the method returns false.
			Object [] args ={p_placeInfo.getInfoId(),p_placeInfo.getName(),p_placeInfo.getType(),
					p_placeInfo.getAddress(),p_placeInfo.getLon(),p_placeInfo.getLat(),
					p_placeInfo.getStatus(),p_placeInfo.getTime(),
					p_placeInfo.getExpand()};
			db.execSQL("insert into ncplaces"
					+"(infoid,name,type,addr,lon,lat,status,time,expand) values(?,?,?,?,?,?,?,?,?)",args);
		}catch(Exception ex){
			ex.printStackTrace();
			res = false;
		}
		return res;
	}
	
	/**
	 * Counts rows of the given type whose status shares any bit with p_status. For example, a row
	 * with status 5 matches mask 4 but not mask 2, and mask 0 matches nothing. An error also
	 * returns 0, so it looks the same as having no rows.
	 */
	public int countByTypeAndStatus(int p_type, int p_status){
		int res = 0;
		
		try{
			Cursor cur = db.rawQuery("select count(*) from ncplaces where (type = ?) and (status & ? != 0)", 
					new String[] {String.valueOf(p_type), String.valueOf(p_status)});		
			if(cur!=null){
				if (cur.moveToFirst()) {
					res = cur.getInt(0);
				}
				cur.close();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		return res;
	}
	
	/**
	 * Removes every row with this type and id. It returns true even when no row matched, because
	 * execSQL reports no count.
	 */
	public boolean deleteByTypeAndInfoId(int p_type, String p_infoid){
		boolean res = true;
		try{
			db.execSQL("delete from ncplaces where (type = ?) and (infoid = ?)",new Object [] {p_type, p_infoid});
		}catch(Exception ex){
			ex.printStackTrace();
			res = false;
		}
		return res;
	}
	/**
	 * Runs the same delete as deleteByTypeAndInfoId, with the same result rules.
	 */
	public boolean deleteByTypeAndInfo(int p_type,String p_infoId){
		boolean res = true;
		try{
			db.execSQL("delete from ncplaces where type = ? and infoid = ?",new Object[]{p_type,p_infoId});
		}catch(Exception ex){
			ex.printStackTrace();
			res = false;
		}
		return res;
	}
	
	/**
	 * Removes all rows of the given type, whatever their id or status.
	 */
	public boolean deleteByType(int p_type){
		boolean res = true;
		try{
			db.execSQL("delete from ncplaces where type = ?",new Object[]{p_type});
		}catch(Exception ex){
			ex.printStackTrace();
			res = false;
		}
		return res;
	}
	
	/**
	 * The type is bound both in SET and in WHERE, so this can never move a row to another type.
	 * The time and infoid columns are left unchanged. It returns true even if no row matched.
	 */
	public boolean  updateByTypeAndInfoId(PlaceInfo p_placeInfo){
		boolean res = true;
		try{
			Object[] args = {p_placeInfo.getName(),
					p_placeInfo.getType(),
					p_placeInfo.getAddress(),
					p_placeInfo.getLon(),
					p_placeInfo.getLat(),
					p_placeInfo.getStatus(),
					p_placeInfo.getExpand(),
					p_placeInfo.getType(),
					p_placeInfo.getInfoId()};
			db.execSQL("update ncplaces "
					+"set name = ?, type = ?, addr = ?, lon = ?, lat = ?, status = ?, expand = ? " 
					+ " where (type = ?) and (infoid = ?)",args);
		}catch(Exception ex){
			res = false;
			ex.printStackTrace();
		}
		return res;
	}	
	
	/**
	 * Overwrites every row of this type with the same values, so afterwards those rows differ only
	 * in infoid and time.
	 */
	public boolean updateByType(PlaceInfo p_placeInfo){
		boolean res = true;
		try{
			Object[] args = {p_placeInfo.getName(),
					p_placeInfo.getType(),
					p_placeInfo.getAddress(),
					p_placeInfo.getLon(),
					p_placeInfo.getLat(),
					p_placeInfo.getStatus(),
					p_placeInfo.getExpand(),
					p_placeInfo.getType()};
			db.execSQL("update ncplaces "
					+"set name = ?, type = ?, addr = ?, lon = ?, lat = ?, status = ?, expand = ? " 
					+ "where (type = ?)",args);
		}catch(Exception ex){
			res = false;
			ex.printStackTrace();
		}
		return res;
	}	
	
	/**
	 * Runs the same statement as updateByType, overwriting all rows of the type.
	 */
	public boolean updateByTypeOnly(PlaceInfo p_placeInfo){
		boolean res = true;
		try{
			Object[] args = {p_placeInfo.getName(),
					p_placeInfo.getType(),
					p_placeInfo.getAddress(),
					p_placeInfo.getLon(),
					p_placeInfo.getLat(),
					p_placeInfo.getStatus(),
					p_placeInfo.getExpand(),					
					p_placeInfo.getType()};
			db.execSQL("update ncplaces "
					+"set name = ?, type = ?, addr = ?, lon = ?, lat = ?, status = ?, expand = ? " 
					+ " where (type = ?)",args);
		}catch(Exception ex){
			res = false;
			ex.printStackTrace();
		}
		return res;
	}	
	
	/**
	 * Runs the same statement as updateByTypeAndInfoId: it matches on type and id, leaves time and
	 * infoid unchanged, and keeps the type.
	 */
	public boolean updateByTypeAndInfoIdAgain(PlaceInfo p_placeInfo){
		boolean res = true;
		try{
			Object[] args = {p_placeInfo.getName(),
					p_placeInfo.getType(),
					p_placeInfo.getAddress(),
					p_placeInfo.getLon(),
					p_placeInfo.getLat(),
					p_placeInfo.getStatus(),
					p_placeInfo.getExpand(),
					p_placeInfo.getType(),
					p_placeInfo.getInfoId()
					};
			db.execSQL("update ncplaces "
					+"set name = ?, type = ?, addr = ?, lon = ?, lat = ?, status = ?, expand = ?"
					+ " where (type = ?) and (infoid = ?)",args);
		}catch(Exception ex){
			res = false;
			ex.printStackTrace();
		}
		return res;
	}	
	
	/**
	 * The query has no ORDER BY, so SQL does not fix which matching row comes first. It returns
	 * null when no row matches or on error.
	 */
	public PlaceInfo findFirstByType(int p_type){
		PlaceInfo res = null;
		try{
			String args[] = {String.valueOf(p_type)};
			Cursor cur = db.rawQuery("select * from ncplaces where type = ?",args);
			if(cur!=null){
				if(cur.moveToFirst()){
					res = toPlaceInfo(cur);	
				}
				cur.close();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return res;
	}
	
	public PlaceInfo findByTypeAndInfoId(int p_type,String p_infoId){
		PlaceInfo res = null;
		try{
			// String.valueOf turns a null id into the text "null", so a null id matches only rows
			// whose infoid is literally that string.
			String args[] = {String.valueOf(p_type),String.valueOf(p_infoId)};
			Cursor cur = db.rawQuery("select * from ncplaces where (type = ?) and (infoid = ?)",args);
			if(cur!=null){
				if(cur.moveToFirst()){
					res = toPlaceInfo(cur);
				}
				cur.close();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return res;
	}
	
	/**
	 * Oldest first by time. If an error happens partway through, the rows read so far are
	 * returned.
	 */
	public ArrayList<PlaceInfo> findAll(){
		ArrayList<PlaceInfo> res = new ArrayList<PlaceInfo>();
		try{
			String args [] = {};
			Cursor cur = db.rawQuery("select * from ncplaces order by time",args);
			if(cur!=null){
				while(cur.moveToNext()){
					res.add(toPlaceInfo(cur));
				}
				cur.close();
			}
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return res;
	}
	
	/**
	 * Columns are looked up by name, so the order of select * does not matter. A missing column
	 * throws IllegalArgumentException, which the calling method catches.
	 */
	private PlaceInfo toPlaceInfo(Cursor p_cur){
		PlaceInfo res = new PlaceInfo();
		res.setInfoId( p_cur.getString(p_cur.getColumnIndexOrThrow("infoid")));
		res.setType(p_cur.getInt(p_cur.getColumnIndexOrThrow("type")));
		res.setName(p_cur.getString(p_cur.getColumnIndexOrThrow("name")));
		res.setAddress(p_cur.getString(p_cur.getColumnIndexOrThrow("addr")));
		res.setLocation(p_cur.getInt(p_cur.getColumnIndexOrThrow("lon")), 
				p_cur.getInt(p_cur.getColumnIndexOrThrow("lat")));
		res.setTime(p_cur.getDouble(p_cur.getColumnIndexOrThrow("time")));
		res.setStatus(p_cur.getInt(p_cur.getColumnIndexOrThrow("status")));
		res.setExpand(p_cur.getString(p_cur.getColumnIndexOrThrow("expand")));
		return res; 
	}
	
	/**
	 * Newest first; the type and the status bit mask must both match.
	 */
	public ArrayList<PlaceInfo> findByTypeAndStatus(int p_type, int p_status){
		ArrayList<PlaceInfo> res = new ArrayList<PlaceInfo>();
		try{
			String args [] = {String.valueOf(p_type), String.valueOf(p_status)};
			Cursor cur = db.rawQuery("select * from ncplaces where (type = ?) and (status & ? != 0) order by time desc", args);
			if(cur!=null){
				while ( cur.moveToNext() ){
					res.add(toPlaceInfo(cur));
				}
				cur.close();
			}
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return res;
	}
		
	/**
	 * The same filter and ordering as findByTypeAndStatus, but it keeps only the newest match, or
	 * returns null.
	 */
	public PlaceInfo findFirstByTypeAndStatus(int p_type, int p_status){
		PlaceInfo res = null;
		try{
			String args [] = {String.valueOf(p_type), String.valueOf(p_status)};
			Cursor cur = db.rawQuery("select * from ncplaces where (type = ?) and (status & ? != 0) order by time desc", args);
			if(cur!=null){
				if (cur.moveToFirst()) {
					res = toPlaceInfo(cur);
				}
				cur.close();
			}
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return res;
	}
	
	/**
	 * Matches on the status mask alone, across all types, newest first.
	 */
	public ArrayList<PlaceInfo> findByStatus(int p_status){
		ArrayList<PlaceInfo> res = new ArrayList<PlaceInfo>();
		try{
			String args [] = {String.valueOf(p_status)};
			Cursor cur= db.rawQuery("select * from ncplaces where (status&? != 0) order by time desc", args);
			if(cur!=null){
				while(cur.moveToNext()){
					res.add(toPlaceInfo(cur));
				}
				cur.close();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return res;
	}
	
}
