/*
 * Keeps feedback entries in a SQLite file named "feedback" in the temp directory, reached through
 * one shared instance, together with a small timestamp table used as a sync marker. Callers must
 * call open() before any query, because every other method uses the database field it sets, and
 * must pair each open() with close(), since a counter decides when the file is really closed.
 * Every read and write takes the same ReentrantLock and maps between table columns and PlaceRecord
 * fields. Failures are caught and printed, so callers see false, -1, 0, null or an empty list
 * rather than an exception.
 */
package com.uu.uunavi.biz.feedback;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.uu.uunavi.base.BaseApplication;
import com.uu.uunavi.biz.search.model.PlaceRecord;
import com.uu.uunavi.database.DatabaseOpener;
import com.uu.uunavi.util.storage.PathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Before open() has run, database is null, so every query method hits a NullPointerException
 * inside its own try and returns its failure value.
 */
public class FeedbackStore {
	/**
	 * Smallest page size used by getRecentFeedbacks; the page grows past it only when there are
	 * more unread rows.
	 */
	private static int defaultLimit = 16;
	private SQLiteDatabase database;
	/**
	 * Taken from the application at class load, so BaseApplication.appContext must be set before this class
	 * is first used.
	 */
	private static Context appContext = BaseApplication.appContext;
	/**
	 * Number of open() calls not yet matched by close(); only the close() that sees 1 closes the
	 * database.
	 */
	private int openCount = 0;
	private FeedbackHelperHolder helper;
	/**
	 * Guards the database field and openCount; it is reentrant, but no method here holds it while
	 * calling another locked method.
	 */
	private ReentrantLock lock = new ReentrantLock();
	private static FeedbackStore instance;

	/**
	 * Lazy creation, synchronized on the class so that only one instance is ever built.
	 */
	public static synchronized FeedbackStore getInstance() {
		if (instance == null) {
			instance = new FeedbackStore();
		}
		return instance;
	}

	/**
	 * Opens the feedback database.
	 * Returns 0 if it could not be opened, 1 if it is open but not writable, 2 if it is ready.
	 */
	public int open() {
		lock.lock();
		try {
			// The counter is raised even when opening fails, so a failed open() still needs a
			// matching close().
			openCount++;
			
			// The helper is built once and reused by later open() calls, so they share the same
			// database file.
			if (helper == null) {
				helper = new FeedbackHelperHolder(appContext ,PathUtil.getTempDir()+File.separator+"feedback", null, 1);
			}
			if (helper != null) {
				try{
					// If this call throws, the file is deleted and a new helper is made; a second
					// failure falls through to the outer catch, which returns 0.
					database = helper.getDatabase();
				}catch (Exception e) {
					// the database file is unusable: delete it and create a fresh one
					File file = new File(PathUtil.getTempDir()+File.separator+"feedback");
					if(file.exists()){
						file.delete();
					}
					helper = new FeedbackHelperHolder(appContext ,PathUtil.getTempDir()+File.separator+"feedback", null, 1);
					database = helper.getDatabase();
				}
				
			}
			if (database == null) {
				return 0;
			} 
			if (isReady()) {
				return 2;
			}
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
		return 0;
	}
	
	/**
	 * The database is closed only when the counter drops from 1 to 0. Earlier close() calls just
	 * decrement it.
	 */
	public void close() {
		lock.lock();
		try {
			if (openCount == 1) {
				if (database != null && database.isOpen()) {
					database.close();
				}
			}
			// The decrement happens even without a matching open(), so extra close() calls push
			// the counter below zero and a later single close() will not close the file.
			openCount--;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Reads database without taking the lock; it is true only for a non-null, open, writable
	 * handle.
	 */
	public boolean isReady() {
		if (database == null || !database.isOpen() || database.isReadOnly()) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Stores a PlaceRecord as one row, using this column mapping: name to id, type to status, code
	 * to who, level to type, visible to read_flag, enabled to audio_read_flag, parentName to
	 * content, latitude to local_time and longitude to server_time. All readers below use the same
	 * mapping in reverse.
	 */
	public boolean insertFeedback(PlaceRecord item){
		long lastID = -1;
		lock.lock();
		try {
			ContentValues values = new ContentValues();
			values.put("id", item.getName());
			values.put("status", item.getType());
			values.put("who", item.getCode());
			values.put("type", item.getLevel());
			// Booleans go in as 1 or 0, which is why the unread queries compare read_flag with the
			// string "0".
			values.put("read_flag", item.isVisible());
			values.put("audio_read_flag", item.isEnabled());
			values.put("content", item.getParentName());
			values.put("local_time", item.getLatitude());
			values.put("server_time", item.getLongitude());
			// id is the primary key, so inserting an id that already exists fails and insert()
			// returns -1, which gives false.
			lastID = database.insert("feedback", null, values);
			if (lastID != -1) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
		return false;
	}
	
	public boolean deleteAllFeedbacks(){
		lock.lock();
		try {
			// A null where clause removes every row; an already empty table deletes 0 rows and so
			// returns false.
			int result = database.delete("feedback", null, null);
			if(result>0){
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			lock.unlock();
		}
		return false;
	}
	
	/**
	 * Returns the newest rows with a limit of max(16, unread count), so that all unread entries
	 * fit on the page. For example, 20 unread gives a limit of 20, and 5 unread gives 16. The
	 * count and the page are read under separate lock holds, so rows added in between are not
	 * counted.
	 */
	public ArrayList<PlaceRecord> getRecentFeedbacks(){
		ArrayList<PlaceRecord> items;
		int count = countUnread();
		// countUnread returns -1 on error, which also leaves the limit at 16.
		int limit = defaultLimit>count?defaultLimit:count;
		items = getFeedbackPage(0, limit);
		return items;
	}
	
	public int countUnread(){
		Cursor cursor = null;
		int count = 0;
	    lock.lock();
		try {
			String[] columns = new String[]{"count(*)"};
			// count(*) always yields one row, so an empty table gives 0 rather than no row.
			cursor = database.query("feedback", columns, "read_flag = ?", new String[] { "0" }, null, null, null);
			if (cursor != null) {
				if (cursor .moveToFirst()) {
					count = cursor.getInt(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// -1 marks a query failure, apart from a real count of 0.
			count = -1;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			lock.unlock();
		}
		return count;
	}
	
	public int countAll(){
		Cursor cursor = null;
		int count = 0;
	    lock.lock();
		try {
			String[] columns = new String[]{"count(*)"};
			cursor = database.query("feedback", columns, null, null, null, null, null);
			if (cursor != null) {
				if (cursor .moveToFirst()) {
					count = cursor.getInt(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			count = -1;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			lock.unlock();
		}
		return count;
	}
	
	/**
	 * Returns null when no row has this id or the query fails; id is the primary key, so at most
	 * one row can match.
	 */
	public PlaceRecord getFeedbackById(String id){
		Cursor cursor = null;
		PlaceRecord item = null;
	    lock.lock();
		try {
			cursor = database.query("feedback", null, "id = ?", new String[] { id }, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				item = new PlaceRecord();
				item.setName(cursor.getString(cursor.getColumnIndexOrThrow("id")));
				item.setType(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
				item.setCode(cursor.getInt(cursor.getColumnIndexOrThrow("who")));
				item.setLevel(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
				item.setVisibleFromInt(cursor.getInt(cursor.getColumnIndexOrThrow("read_flag")));
				item.setEnabledFromInt(cursor.getInt(cursor.getColumnIndexOrThrow("audio_read_flag")));
				item.setParentName(cursor.getString(cursor.getColumnIndexOrThrow("content")));
				item.setLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow("local_time")));
				item.setLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow("server_time")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			lock.unlock();
		}
		return item;
	}
	
	/**
	 * Rows come back newest first by local_time.
	 */
	public ArrayList<PlaceRecord> getFeedbackPage(int offset,int limit){
		ArrayList<PlaceRecord> items = new ArrayList<PlaceRecord>();
		Cursor cursor = null;
		lock.lock();
		try {
			StringBuffer limitBuffer = new StringBuffer();
			limitBuffer.append(offset);
			// SQLite reads "a,b" as skip a rows, then return at most b, so offset 0 and limit 16
			// give "0,16", the first sixteen rows.
			limitBuffer.append(",").append(limit);
			cursor = database.query("feedback", null, null, null, null, null, "local_time DESC", limitBuffer.toString());
			if (cursor != null) {
				while (cursor.moveToNext()) {
					PlaceRecord item = new PlaceRecord();
					item.setName(cursor.getString(cursor.getColumnIndexOrThrow("id")));
					item.setType(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
					item.setCode(cursor.getInt(cursor.getColumnIndexOrThrow("who")));
					item.setLevel(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
					item.setVisibleFromInt(cursor.getInt(cursor.getColumnIndexOrThrow("read_flag")));
					item.setEnabledFromInt(cursor.getInt(cursor.getColumnIndexOrThrow("audio_read_flag")));
					item.setParentName(cursor.getString(cursor.getColumnIndexOrThrow("content")));
					item.setLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow("local_time")));
					item.setLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow("server_time")));
					items.add(item);
				}
			}
					
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			lock.unlock();
		}
		return items;
	}
	
	/**
	 * Each update method here returns true only if at least one row changed, so an unknown id
	 * gives false.
	 */
	public boolean updateContent(String content, String id){
		lock.lock();
		try {
			ContentValues values = new ContentValues();
			values.put("content", content);
			int result = database.update("feedback", values, "id =?", new String[]{id});
			if(result>0){
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
		return false;
	}
	
	public boolean markAllRead(){
		lock.lock();
		try {
			ContentValues values = new ContentValues();
			values.put("read_flag", true);
			// Only rows that are still unread are touched, so a second call with nothing unread
			// returns false.
			int result = database.update("feedback", values, "read_flag = ?", new String[]{"0"});
			if(result>0){
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
		return false;
	}
	
	public boolean markAudioRead(String id){
		lock.lock();
		try {
			ContentValues values = new ContentValues();
			values.put("audio_read_flag", true);
			int result = database.update("feedback", values, "id=?", new String[]{id});
			if(result>0){
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
		return false;
	}
	
	public boolean updateStatus(int status,String id){
		lock.lock();
		try {
			ContentValues values = new ContentValues();
			values.put("status", status);
			int result = database.update("feedback", values, "id = ?", new String[]{id});
			if(result>0){
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
		return false;
	}
	
	public boolean updateServerTime(double stime,String id){
		lock.lock();
		try {
			ContentValues values = new ContentValues();
			values.put("server_time", stime);
			int result = database.update("feedback", values, "id = ?", new String[]{id});
			if(result>0){
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
		return false;
	}
	
	/**
	 * Gives the stored value only when the table holds exactly one row; an empty table, or more
	 * than one row, gives 0.0, and a query error gives -1.0.
	 */
	public double getTimestamp(){
		Cursor cursor = null;
		lock.lock();
		double timestamp = 0.0;
		try {
			cursor = database.query("timestamp", null, null, null, null, null, null, null);
			if (cursor != null && cursor.getCount()==1&&cursor.moveToFirst()) {
				timestamp = cursor.getDouble(cursor.getColumnIndexOrThrow("timestamp"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			timestamp = -1.0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			lock.unlock();
		}
		return timestamp;
	}
	
	/**
	 * Inserts the first timestamp row when the table is empty, and after that updates the first
	 * row found.
	 */
	public boolean saveTimestamp(double tim){
		Cursor cursor = null;
		lock.lock();
		try {
			int id = -1;
			cursor = database.query("timestamp", null, null, null, null, null, null);
			if(cursor!=null&&cursor.moveToFirst()){
				id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
			}
			ContentValues values = new ContentValues();
			values.put("timestamp", tim);
			if(id!=-1){
				// only move the stored timestamp forward
				int result = database.update("timestamp", values, "id =? and timestamp < ?", new String[]{String.valueOf(id),String.valueOf(tim)});
				if(result>0){
					return true;
				}
			}else{
				long rowId = database.insert("timestamp", null, values);
				if(rowId!=-1){
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			lock.unlock();
		}
		return false;
	}
	
	/**
	 * Moves every row whose status equals statusfrom to statusto; for example, changeStatus(1, 2)
	 * rewrites all status-1 rows and returns false if there are none.
	 */
	public boolean changeStatus(int statusfrom,int statusto){
		lock.lock();
		try {
			ContentValues values = new ContentValues();
			values.put("status", statusto);
			int result = database.update("feedback", values, "status = ?", new String[]{statusfrom+""});
			if(result>0){
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
		return false;
	}
	
	
	public double getLatestLocalTime(){
		Cursor cursor = null;
		lock.lock();
		double localTime = 0.0;
		try {
			String[] columns = new String[]{"max(local_time)"};
			// max() over an empty table yields one row holding NULL rather than no row.
			cursor = database.query("feedback", columns, null, null, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					localTime = cursor.getDouble(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// -1.0 marks a failed query.
			localTime = -1.0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			lock.unlock();
		}
		return localTime;
	}
	
	/**
	 * Unlike getFeedbackPage, this has no limit and returns every row whose read_flag is 0, newest
	 * first.
	 */
	public ArrayList<PlaceRecord> getUnreadFeedbacks(){
		ArrayList<PlaceRecord> items = new ArrayList<PlaceRecord>();
		Cursor cursor = null;
		lock.lock();
		try {
			cursor = database.query("feedback", null, "read_flag = ?", new String[] { "0" }, null, null, "local_time DESC", null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					PlaceRecord item = new PlaceRecord();
					item.setName(cursor.getString(cursor.getColumnIndexOrThrow("id")));
					item.setType(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
					item.setCode(cursor.getInt(cursor.getColumnIndexOrThrow("who")));
					item.setLevel(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
					item.setVisibleFromInt(cursor.getInt(cursor.getColumnIndexOrThrow("read_flag")));
					item.setEnabledFromInt(cursor.getInt(cursor.getColumnIndexOrThrow("audio_read_flag")));
					item.setParentName(cursor.getString(cursor.getColumnIndexOrThrow("content")));
					item.setLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow("local_time")));
					item.setLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow("server_time")));
					items.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			lock.unlock();
		}
		return items;
	}
	
	/**
	 * Returns rows whose type column matches any of the given values, oldest first; null or no
	 * values return an empty list without a query.
	 */
	public ArrayList<PlaceRecord> getFeedbacksByType(int... type){
		ArrayList<PlaceRecord> items = new ArrayList<PlaceRecord>();
		Cursor cursor = null;
		lock.lock();
		try {
			if(type==null||type.length==0){
				return items;
			}
			String inValues = "";
			for(int i=0;i<type.length;i++){
				// Each int is followed by a comma and the last one is cut off, so values {3, 5}
				// give "3,5," and then "type in (3,5)". They are ints, so they are joined into the
				// SQL text rather than passed as arguments.
				inValues += type[i]+",";
			}
			inValues = inValues.substring(0, inValues.length()-1);
			cursor = database.query("feedback", null, "type in ("+inValues+")", null, null, null, "local_time ASC", null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					PlaceRecord item = new PlaceRecord();
					item.setName(cursor.getString(cursor.getColumnIndexOrThrow("id")));
					item.setType(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
					item.setCode(cursor.getInt(cursor.getColumnIndexOrThrow("who")));
					item.setLevel(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
					item.setVisibleFromInt(cursor.getInt(cursor.getColumnIndexOrThrow("read_flag")));
					item.setEnabledFromInt(cursor.getInt(cursor.getColumnIndexOrThrow("audio_read_flag")));
					item.setParentName(cursor.getString(cursor.getColumnIndexOrThrow("content")));
					item.setLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow("local_time")));
					item.setLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow("server_time")));
					items.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			lock.unlock();
		}
		return items;
	}
	
	/**
	 * Passes the file name and version to DatabaseOpener and supplies the schema helper it uses.
	 */
	private class FeedbackHelperHolder extends DatabaseOpener{

		public FeedbackHelperHolder(Context context, String name,SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
			// the opener works through this helper, which creates the feedback schema
			helper = new FeedbackDbHelper(context, name, factory, version);
		}
		
	}
	
	private class FeedbackDbHelper extends SQLiteOpenHelper{

		public FeedbackDbHelper(Context context, String name,SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createFeedbackTable(db);
			createTimestampTable(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Tables are dropped and rebuilt only when the stored version is higher than the
			// requested one; otherwise the existing tables are kept unchanged.
			if(oldVersion>newVersion){
				db.execSQL("drop table if exists feedback");
				db.execSQL("drop table if exists timestamp");
				onCreate(db);
			}
		}
		
	}
	
	/**
	 * Every column is NOT NULL, so an insert with a null id or content fails and insertFeedback
	 * returns false.
	 */
	private void createFeedbackTable(SQLiteDatabase db){
		StringBuffer sql = new StringBuffer();
		sql.append("create table ");
		sql.append("feedback");
		sql.append(" (");
		sql.append("id");
		sql.append(" text not null primary key,  ");
		sql.append("status");
		sql.append(" integer not null,  ");
		sql.append("who");
		sql.append(" integer not null,  ");
		sql.append("type");
		sql.append(" integer not null,  ");
		sql.append("read_flag");
		// SQLite has no separate boolean type, so these columns hold the 1 or 0 that ContentValues
		// writes for a Java boolean.
		sql.append(" boolean not null,  ");
		sql.append("audio_read_flag");
		sql.append(" boolean not null,  ");
		sql.append("content");
		sql.append(" text not null,  ");
		sql.append("local_time");
		sql.append(" real not null,  ");
		sql.append("server_time");
		sql.append(" real not null");
		sql.append(") ");
		db.execSQL(sql.toString());
	}
	
	/**
	 * The id autoincrements, and saveTimestamp only ever inserts into an empty table, so this
	 * table normally holds a single row.
	 */
	private void createTimestampTable(SQLiteDatabase db){
		StringBuffer sql = new StringBuffer();
		sql.append("create table ");
		sql.append("timestamp");
		sql.append(" (");
		sql.append("id");
		sql.append(" integer primary key autoincrement,   ");
		sql.append("timestamp");
		sql.append(" real not null");
		sql.append(")");
		db.execSQL(sql.toString());
	}
	
	
}
