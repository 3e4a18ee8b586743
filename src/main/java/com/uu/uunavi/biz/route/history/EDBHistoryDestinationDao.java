/*
 * Keeps a short list of recent navigation destinations in a SQLite table, in a database file under
 * the external storage directory. open() lazily builds the helper and opens the database,
 * recreating the file if opening throws; save, clear and getAll all work on the shared database
 * field, and close() releases it, so callers open before and close after each operation. save
 * matches an existing row by longitude, latitude and name and only refreshes its time; otherwise
 * it first deletes the oldest rows once five or more exist, then inserts. Failures are printed and
 * reported as false or an empty list.
 */
package com.uu.uunavi.biz.route.history;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.sqlite.SqliteHelperImple;
import com.uu.common.util.DenotationUtil;
import com.uu.common.util.ExStorageFileConfig;
import com.uu.uunavi.biz.route.history.bean.HistoryDestinationBean;
import com.uu.uunavi.ui.NormandyApplication;
import com.uu.uunavi.util.UICommonUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 历史目的地的数据层操作
 */
public class EDBHistoryDestinationDao {
	/**
	 * Created on the first open() and reused afterwards; replaced only when opening the database
	 * throws.
	 */
	private MySqliteHelper helper = null;
	/**
	 * Shared by every operation; stays null or closed if open() failed, which makes save and clear
	 * refuse to write.
	 */
	private SQLiteDatabase database;
	private static EDBHistoryDestinationDao instance = null;

	/**
	 * 单例模式
	 */
	private EDBHistoryDestinationDao() {
		
	}
	
	/**
	 *获得当前的实例
	 *@return 返回实例
	 */
	public static EDBHistoryDestinationDao getInstance() {
		// Created lazily with no synchronization here; HistoryDestinationService obtains it once,
		// from its own constructor.
		if (instance == null) {
			instance = new EDBHistoryDestinationDao();
		}
		return instance;
	}
	
	/**
	 * 打开数据库
	 */
	public final void open() {
		try {	
			if (helper == null) {
				// The directory is created if absent, so the helper's file path points into an
				// existing folder.
				File dirDbf = ExStorageFileConfig.getOrCreateDir(ExStorageFileConfig.getEdbfDir().getPath());
				helper = new MySqliteHelper(
						NormandyApplication.appContext,
						dirDbf.getPath() + DenotationUtil.slash + "history_destinationination");
			}
			// Reopens only when needed, so calling open() twice reuses the same connection.
			if (null == database || !database.isOpen()) {
				try {
					// If this throws, the catch deletes the file at the same path and retries with
					// a new helper; a second failure reaches the outer catch and leaves database
					// as it was.
					database = helper.getDatabase();
				}catch(Exception e) {
					// 打开失败时删除数据库文件后重建
					File path = new File(ExStorageFileConfig.getEdbfDir().getPath() + DenotationUtil.slash + "history_destinationination");
					if (path.exists()){
						path.delete();
					}
					helper = new MySqliteHelper(
							NormandyApplication.appContext,
							ExStorageFileConfig.getEdbfDir().getPath() + DenotationUtil.slash + "history_destinationination");
					database = helper.getDatabase();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭数据库
	 */
	public final void close() {
		try {
			// The guard makes close() a no-op when open() failed or close() already ran.
			if (database != null && database.isOpen()) {
				database.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 数据库可写
	 * @return
	 */
	private boolean isWritable(){
		// save and clear use this to choose between showing a toast and writing.
		return database!=null && database.isOpen() && !database.isReadOnly();
	}	
	
	/**
	 * 保存
	 * @param bean 目的地
	 * @return 是否保存成功
	 */
	public final boolean save(HistoryDestinationBean bean) {
		// Stays false unless the write branch runs to its end.
		boolean flag = false;
		try {
			
			// Not writable: a toast is shown and false is returned.
			if(!isWritable()){
				UICommonUtil.showToastOnLooper(NormandyApplication.appContext);
			}else{
				// A null bean skips every statement, yet the method still returns true.
				if(bean != null){
					Cursor c = database.rawQuery("select count(*) from history_destination where lon = ? and lat = ? and name = ?", new String[]{String.valueOf(bean.getLocation().longitude), String.valueOf(bean.getLocation().latitude), String.valueOf(bean.getName())});
	        		int count = 0;	        		
	        		if (c != null) {
	        			if(c.moveToFirst()){
	        				count = c.getInt(0);
	        			}
						c.close();
	        		}
	        		
	        		// Zero matches means a new destination; otherwise the existing row only gets a
	        		// new time.
	        		if(count == 0){
	        			c = database.rawQuery("select count(*) from history_destination", new String[]{});	        		
		        		if (c != null) {
		        			if(c.moveToFirst()){
		        				count = c.getInt(0);
		        			}
							c.close();
		        		}
		        		
		        		// Example: with five rows, saving a sixth place deletes the row(s) holding
		        		// the smallest time, then the insert below brings the table back to five.
		        		if(count >= 5){
		        			//删除最旧的
		        			database.execSQL("delete from history_destination where time = (select min(time) from history_destination)");
		        		}
					
						// District goes to address, phone to post_code and category to tele;
						// getAll reads them back with the same mapping.
						database.execSQL("insert into history_destination(lon, lat, name, address, post_code, tele, time) values(?,?,?,?,?,?,?)",
										new Object[] {
												bean.getLocation().longitude,
												bean.getLocation().latitude,
												bean.getName(),
												bean.getDistrict(),
												bean.getPhone(),
												bean.getCategory(),
												bean.getTimestamp() });
	        		}else{
	        			// Name, address and the other fields keep the values from the first save;
	        			// only time changes.
	        			database.execSQL("update history_destination set  time = ?" +
	        					"where lon = ? and lat = ? and name = ?",
								new Object[] {
										bean.getTimestamp(),
										bean.getLocation().longitude,
										bean.getLocation().latitude,
										bean.getName() });
	        		}
				}				
				
				flag = true;	
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	/**
	 * 清空
	 * @return 是否清空成功
	 */
	public final boolean clear() {
		boolean flag = false;
		try {
			
			if(!isWritable()){
				UICommonUtil.showToastOnLooper(NormandyApplication.appContext);
			}else{
				// Removes every row but keeps the table.
				database.execSQL("delete from history_destination ", new Object[] {});
				flag = true;	
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	/**
	 * 获得所有目的地
	 * @return 目的地集合
	 */
	public final ArrayList<HistoryDestinationBean> getAll() {
		ArrayList<HistoryDestinationBean> list = new ArrayList<HistoryDestinationBean>();
		try {
			// There is no writability check here; a null database throws, is caught, and an empty
			// list comes back. Rows come newest first by the time column.
			Cursor cursor = database.rawQuery("select * from history_destination order by time desc", new String[] {});
			if (cursor != null) {
				while (cursor.moveToNext()) {
					HistoryDestinationBean bean = new HistoryDestinationBean();
					bean.setDistrict(cursor.getString(cursor.getColumnIndexOrThrow("address")));
					bean.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
					bean.setCategory(cursor.getString(cursor.getColumnIndexOrThrow("tele")));
					// time is stored as text and parsed back to long; a value that fails to parse
					// ends the loop, and only the rows read before it are returned.
					bean.setTimestamp(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("time"))));
					bean.setPhone(cursor.getString(cursor.getColumnIndexOrThrow("post_code")));
					// GeoPoint is built from the lat and lon integer columns, which the insert
					// fills from the location's latitude and longitude.
					bean.setLocation(new GeoPoint(cursor.getInt(cursor.getColumnIndexOrThrow("lat")),cursor.getInt(cursor.getColumnIndexOrThrow("lon"))));
					
					list.add(bean);
				}
				cursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 *代理类 
	 */
	private class MySqliteHelper extends SqliteHelperImple {
		
		/**
		 *MySqliteHelper
		 * @param context  上下文
		 * @param name  名字
		 */
		public MySqliteHelper(Context context, String name) {
			// Passes version 1 to the base helper, then installs the SQLiteOpenHelper below as its
			// openHelper.
			super(context, name, 1);
			this.openHelper = new SqliteHelper(context, name);
		}

	}
	
	/**
	 * 代理类
	 */
	private class SqliteHelper extends SQLiteOpenHelper {

		/**
		 * 
		 * @param context 上下文
		 * @param name 名字
		 */
		public SqliteHelper(Context context, String name) {
			// Version 1 with no cursor factory; SQLiteOpenHelper calls onCreate when the file has
			// no table yet.
			super(context, name, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// lon and lat are integer columns; all other columns, including time, are TEXT.
			db.execSQL("create table history_destination(lon integer, lat integer, name TEXT, address TEXT, post_code TEXT, tele TEXT,time TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			//数据备份与恢复
			//1.备份数据
			//2.删除旧版本，创建新版本
			//3.恢复数据
			if(oldVersion > newVersion){
				try{
					db.execSQL("drop table history_destination");
					db.execSQL("create table history_destination(lon integer, lat integer, name TEXT, address TEXT, post_code TEXT, tele TEXT,time TEXT, )");
				}catch(Exception e){
					e.printStackTrace();
				}
			}else{
				try{
					//备份数据
					Cursor cursor = db.rawQuery("select * from history_destination ",null);
					// Backs up every row into beans, drops the table, recreates it and reinserts
					// the beans inside one transaction.
					try{
						ArrayList<HistoryDestinationBean> listHistoryDestination = new ArrayList<HistoryDestinationBean>();
						if (cursor != null) {
							while (cursor.moveToNext()) {
								HistoryDestinationBean bean = new HistoryDestinationBean();
								// Each column is read in its own try, so a column missing from the
								// old table leaves that bean field at its default instead of
								// losing the row.
								try{
									bean.setDistrict(cursor.getString(cursor.getColumnIndexOrThrow("address")));
								}catch(Exception e){
									
								}						
								try{
									bean.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
								}catch(Exception e){
									
								}
								try{
									bean.setCategory(cursor.getString(cursor.getColumnIndexOrThrow("tele")));
								}catch(Exception e){
									
								}
								try{
									bean.setTimestamp(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("time"))));
								}catch(Exception e){
									
								}
								try{
									bean.setPhone(cursor.getString(cursor.getColumnIndexOrThrow("post_code")));
								}catch(Exception e){
									
								}
								try{
									bean.setLocation(new GeoPoint(cursor.getInt(cursor.getColumnIndexOrThrow("lat")),cursor.getInt(cursor.getColumnIndexOrThrow("lon"))));
								}catch(Exception e){
									
								}			
								listHistoryDestination.add(bean);
							}
						}	
						
						//2.删除旧版本创建新版本
						db.execSQL("drop table history_destination");
						db.execSQL("create table history_destination(lon integer, lat integer, name TEXT, address TEXT, post_code TEXT, tele TEXT, time TEXT, )");
						
						//数据恢复
						db.beginTransaction();
						// Reinserts the rows with the same column mapping that save() uses.
						for (int i = 0; i < listHistoryDestination.size(); i++) {
							HistoryDestinationBean bean = listHistoryDestination.get(i);
							db.execSQL("insert into history_destination(lon, lat, name, address, post_code, tele, time) values(?,?,?,?,?,?,?)",
							new Object[] {
									bean.getLocation().longitude,
									bean.getLocation().latitude,
									bean.getName(),
									bean.getDistrict(),
									bean.getPhone(),
									bean.getCategory(),
									bean.getTimestamp() });
						}
						// Marks the batch as successful, so endTransaction commits every
						// reinserted row together.
						db.setTransactionSuccessful();
						db.endTransaction();
					}catch(Exception e){
						e.printStackTrace();
					}finally{
						cursor.close();
					}
				}catch(Exception e){
					// 备份失败时直接重建表
					e.printStackTrace();
					// Reached when the backup query itself throws, for example when the table does
					// not exist; the table is then rebuilt empty.
					try{
						db.execSQL("drop table history_destination");
						db.execSQL("create table history_destination(lon integer, lat integer, name TEXT, address TEXT, post_code TEXT, tele TEXT,time TEXT, )");
					}catch(Exception e1){
						e1.printStackTrace();
					}
				}
			}
			
		}
	}
}
