/*
 * Keeps a short history of cities the user picked, per startEnd value, in an SQLite table use_city
 * inside a file named city under the EDB directory. One shared instance holds one helper and one
 * connection, so open() must run before saveCity or getCities, and close() must run after them.
 * HistoryUseCityService makes these calls in that order under a lock. saveCity either refreshes a
 * matching row, inserts a new one, or overwrites the oldest once three rows exist for that value.
 * getCities reads the rows back newest first.
 */
package com.uu.uunavi.biz.mine.history;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.uu.common.sqlite.SqliteHelperImple;
import com.uu.common.util.DenotationUtil;
import com.uu.common.util.ExStorageFileConfig;
import com.uu.uunavi.ui.NormandyApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import uu.com.area.AreaComponent;

public class HistoryUseCityDao {
	private static HistoryUseCityDao instance = null;
	/**
	 * Both fields are set by open() and released by close(); close() drops the helper, so the next
	 * open() builds a new one against the storage path as it is then.
	 */
	private MySqliteHelper dbHelper;
	private SQLiteDatabase database;

	private HistoryUseCityDao() {
	}
	
	public static HistoryUseCityDao getInstance() {
		
		if(instance == null){
			instance = new HistoryUseCityDao();
		}
		
		return instance;
	}
	
	/**
	 * Builds the helper once and gets a connection only when none is open, so repeated open()
	 * calls reuse the same connection.
	 */
	public final void open() {

		try {

			if (dbHelper == null) {
				dbHelper = new MySqliteHelper(
						NormandyApplication.appContext, ExStorageFileConfig
								.getEdbfDir().getPath()
								+ DenotationUtil.slash + "city");
			}

			if (database == null || !database.isOpen()) {
				try {
					database = dbHelper.getDatabase();
				} catch (Exception e) {
					// If the file cannot be opened, it is deleted and a fresh helper recreates it,
					// which loses the stored history. A second failure goes to the outer catch and
					// leaves database as it was.
					File olderedbFile = new File(
							ExStorageFileConfig.getEdbfDir().getPath()
									+ DenotationUtil.slash + "city");
					if (olderedbFile.exists()) {
						olderedbFile.delete();
					}
					dbHelper = new MySqliteHelper(
							NormandyApplication.appContext,
							ExStorageFileConfig.getEdbfDir().getPath()
									+ DenotationUtil.slash + "city");
					database = dbHelper.getDatabase();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final void close() {

		try {
			if (database != null && database.isOpen()) {
				database.close();
			}
			dbHelper = null;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final boolean saveCity(int startEnd,AreaComponent city) {
		boolean result = false;
		try {
			// Only a writable, open connection goes on; otherwise false is returned and nothing is
			// written.
			result  = database != null
					&& database.isOpen() && !database.isReadOnly();
			if (result) {
				// The 14-digit timestamp sorts as text in time order, which the oldest-row query
				// below relies on.
				SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
				String time = df.format(new Date());
				
				//插入重复的更新时间
				//查询数据库
				int fastId = 0;
				// A match needs the same startEnd, the city's type stored as iCode, and its name;
				// a null name is stored and matched as an empty string.
				Cursor c = database.rawQuery("select id from use_city where type = ? and iCode = ? and strLowestName = ?", new String[]{String.valueOf(startEnd),String.valueOf(city.getType()),city.getName()==null?"":city.getName()});
		        if(c!=null)
		        {
		            if(c.moveToFirst())
		            {
		            	fastId = c.getInt(0);
		            }
		            c.close();
		        }
		        if(fastId>0){
		        	// Only the time and ancestor path change, so a city picked again moves to the
		        	// front of getCities.
		        	database.execSQL("update use_city set time = ?,strParentName = ? where id = ? ",new Object[]{time,city.getAncestorPath()==null?"":city.getAncestorPath(),fastId});
		        } else {
		        	//没有重复，就查询有几条
		        	int counts = 0;
		        	c = database.rawQuery("select count(*) from use_city where type = ?",new String[]{String.valueOf(startEnd)});
		        	if(c!=null)
			        {
			            if(c.moveToFirst())
			            {
			            	counts = c.getInt(0);
			            }
			            c.close();
			        }
			        // Only a count of exactly three overwrites; any other count inserts. For
			        // example, with 2 rows a third is inserted, and with 3 rows the one with the
			        // smallest time string is rewritten in place, keeping its id and type.
			        if(counts==3){
			        	//到达3条，则需要更新最早访问的数据
			        	fastId = 0;
			        	//找到最早时间的id
			        	c = database.rawQuery("select id from use_city where type = ? order by time asc limit 0,1 ",new String[]{String.valueOf(startEnd)});
			        	if(c!=null)
				        {
				            if(c.moveToFirst())
				            {
				            	fastId = c.getInt(0);
				            }
				            c.close();
				        }
				        //更新该条记录
			        	database.execSQL("update use_city set iCode = ? ,strLowestName = ? ,strParentName = ? ,time = ? where id = ? ", new Object[]{city.getType(), city.getName()==null ? "" : city.getName(), city.getAncestorPath()==null ? "" : city.getAncestorPath(), time, fastId});
			        } else {
			        	//否则直接插入一条
			        	database.execSQL("insert into use_city(type,iCode,strLowestName,strParentName,time) values(?,?,?,?,?)", new Object[]{startEnd, city.getType(), city.getName()==null ? "" : city.getName(), city.getAncestorPath()==null ? "" : city.getAncestorPath(), time});
			        }
		        }
				// Reached only when every statement succeeded; any exception sets the result back
				// to false.
				result = true;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
	
	public final ArrayList<AreaComponent> getCities(int startEnd){
		ArrayList<AreaComponent> result = new ArrayList<AreaComponent>();
		try {
			// If open() left no connection, the exception is caught and an empty list is returned.
			// Each row becomes an AreaComponent with iCode as its type and a parent whose name is
			// the stored ancestor path.
			Cursor c = database.rawQuery("select * from use_city where type = ? order by time desc ",new String[]{String.valueOf(startEnd)});
			if(c!=null)
	        {
				AreaComponent componten = null;
				AreaComponent parent = null;
	            while(c.moveToNext())
	            {
	            	
	                int nCode = c.getInt(c.getColumnIndexOrThrow("iCode"));
	                String strName = c.getString(c.getColumnIndexOrThrow("strLowestName"));
	                String strParentName = c.getString(c.getColumnIndexOrThrow("strParentName"));
	                componten = new AreaComponent();
	                componten.setType(nCode);
	                componten.setName(strName);
	                parent = new AreaComponent();
	                parent.setName(strParentName);
	                componten.setParent(parent);

	                result.add(componten);
	            }
	            c.close();
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Creates the use_city schema at version 1. This class never writes or reads the lCreateTime
	 * column, and onUpgrade does nothing.
	 */
	private class SqliteHelper extends SQLiteOpenHelper {

		public SqliteHelper(Context context, String strName) {
			super(context, strName, null, 1);
		}



		@Override
		public void onCreate(SQLiteDatabase db) {
			
			db.execSQL("create table use_city(id integer primary key autoincrement, iCode integer, strLowestName text, strParentName text, lCreateTime text,type integer,time text)");


		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {


		}

	}
	
	/**
	 * Sets the inherited openHelper to a SqliteHelper for the same path, so the use_city table is
	 * created when getDatabase first opens the file.
	 */
	private class MySqliteHelper extends SqliteHelperImple {

		public MySqliteHelper(Context context, String strDBName) {

			super(context, strDBName, 1);

			openHelper = new SqliteHelper(context, strDBName);
		}
	}
}
