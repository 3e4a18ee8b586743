/*
 * Stores cloud electronic-eye records and sync timestamps in a per-account SQLite file at the edbf
 * directory / account UU code / user_eeye, and reads them back as UserEEyeInfoBo or EEyeInfo
 * objects. A single lazily created instance holds one database handle. openDatabase has to run
 * before any query or write, and closeDatabase releases the handle afterwards. The write methods
 * first check isWritable, and most methods catch their own exceptions, returning false, 0 or an
 * empty list instead. Inserts look for an existing row with the same eeye_uuid, or a row in the
 * same small coordinate window with a matching direction, so duplicate cameras are not stored
 * twice.
 */
package com.uu.uunavi.biz.mine.eeye;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.uu.account.AccountModule;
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

public class CloudEEyeUUCodeData implements CloudEEyeDataInterface {

    private static CloudEEyeUUCodeData eeyeDao = null;

    private SQLiteDatabase database;

    private MySqliteHelper dbHelper;

    /**
     * UU code of the account whose file is currently open. It starts as "", so the first
     * openDatabase call after login always rebuilds the helper.
     */
    private String userId = "";

    private static List<DataChangeListener> dataChangeListeners = null;

    private CloudEEyeUUCodeData() {

    }

    /**
     * Lazily creates the single instance on first call. The static listener list is also created
     * once here, so later methods can iterate it without a null check.
     */
    public static CloudEEyeUUCodeData getInstance() {

        if (eeyeDao == null)
            eeyeDao = new CloudEEyeUUCodeData();
        if (dataChangeListeners == null) {
            dataChangeListeners = new ArrayList<DataChangeListener>();
        }
        return eeyeDao;
    }

    @Override
    public String openDatabase() {
        // Any failure inside is printed and swallowed, so callers still get the stored userId even
        // when the database could not be opened.
        try {
            // When the logged-in account has changed since the last open, the old handle is closed
            // and the helper dropped. The helper built below then points at the new account's file
            // instead of reusing the previous user's database.
            if (!userId.equals(AccountModule.getInstance().getUuCode())) {
                if (database != null && database.isOpen()) {
                    database.close();
                    database = null;
                }
                if (dbHelper != null) {
                    dbHelper = null;
                }

                userId = AccountModule.getInstance().getUuCode();
            }

            // The path is built from the current UU code, so each account gets its own database
            // file under its own subdirectory.
            String dbFil = FileConfig.getEdbfDir().getPath() + DenotationUtil.slash
                    + AccountModule.getInstance().getUuCode() + DenotationUtil.slash + "user_eeye";

            if (dbHelper == null) {
                dbHelper = new MySqliteHelper(NormandyApplication.appContext, dbFil);
            }

            // Reopens only when there is no handle or it has been closed, so repeated calls
            // without closeDatabase reuse the same connection.
            if (database == null || !database.isOpen()) {
                try {
                    database = dbHelper.getDatabase();
                } catch (Exception e) {

                    // 数据库修复
                    File file = new File(dbFil);
                    if (file.exists()) {
                        file.delete();
                    }
                    dbHelper = new MySqliteHelper(NormandyApplication.appContext, dbFil);
                    database = dbHelper.getDatabase();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns the account code the open database belongs to. The service compares it with the
        // caller's user id before doing per-user writes.
        return userId;
    }

    /**
     * False when there is no handle, it is closed, or it was opened read-only. The write methods
     * return early in those cases instead of throwing.
     */
    private boolean isWritable() {
        if (database == null || !database.isOpen() || database.isReadOnly()) {
            return false;
        }
        return true;
    }

    /**
     * Must be paired with commitTransaction on the same open handle. The service brackets a batch
     * of saveEeye calls with the two.
     */
    public void beginTransaction() {
        database.beginTransaction();
    }

    public void commitTransaction() {
        // Marks the transaction successful before ending it, so the batched writes are committed.
        // Ending it without that mark would roll them back.
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    @Override
    public boolean hasNearbyEEye(UserEEyeInfoBo eeyeInfoBo) {
    	boolean result = false;
        try {
            String[] cols = { "dir" };
            // A row counts only if its status, bitwise-ANDed with the mask passed as the fifth
            // argument, is non-zero.
            String selection = new String("lon > ? and lon < ? and lat > ? and lat < ? and (status&?) !=0");

            Cursor cursor = null;
            String[] selectionArgs = {Integer.toString(eeyeInfoBo.location.longitude - 5),
            		Integer.toString(eeyeInfoBo.location.longitude + 5),
            		Integer.toString(eeyeInfoBo.location.latitude - 5),
            		Integer.toString(eeyeInfoBo.location.latitude + 5),
            		Integer.toString(55)};
            cursor = database.query("user_eeye", cols, selection, selectionArgs, null, null, null);
            if (cursor != null) {
            	while (cursor.moveToNext()) {
            		// Candidates in the window are compared by direction with
            		// DistanceUtil.isSameDirection. The first match ends the scan.
            		boolean isSameDir = DistanceUtil.isSameDirection(Integer.parseInt(cursor.getString(0)), eeyeInfoBo.getDirection());
					if (isSameDir) {
						result = isSameDir;
						break;
					}
				}
            	cursor.close();
				cursor = null;
            }


        } catch (Exception e) {
            e.printStackTrace();
            // On any failure this reports that a nearby eye exists, so callers treat the point as
            // taken rather than as free.
            return true;
        }
        return result;
    }

    @Override
    public boolean insertEEye(UserEEyeInfoBo eeyeInfoBo) {
        if (!isWritable())
            return false;

        long result = -1;
        try {
            ContentValues values = new ContentValues();
            values.put("type", eeyeInfoBo.getKind());
            values.put("origin", eeyeInfoBo.getCategory());
            values.put("speed", eeyeInfoBo.getSequence());
            values.put("dir", eeyeInfoBo.getDirection());
            values.put("lon", eeyeInfoBo.location.longitude);
            values.put("lat", eeyeInfoBo.location.latitude);
            // New rows written here always get status 2 and the current time. The owner uuid comes
            // from the bean, not from the logged-in account.
            values.put("status", 2);
            values.put("name", eeyeInfoBo.getName());
            values.put("eeye_uuid", eeyeInfoBo.getEeyeUuid());
            values.put("uuid", eeyeInfoBo.uuid);
            values.put("time", System.currentTimeMillis());

            result = database.insert("user_eeye", null, values);
            // insert returns the new row id, or -1 on failure, so any non-negative id means
            // success. Exceptions fall through to false.
            if (result >= 0) {
                for (DataChangeListener dataChangeListener : dataChangeListeners) {
                }
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
    
    /**
     * Insert-or-update keyed on eeye_uuid, used for migrating records in bulk. It reports nothing
     * back, and all errors are printed and swallowed.
     */
    public void saveEeye(UserEEyeInfoBo eeyeInfoBo){

		try {
			boolean hasEeye = false;
			if (!isWritable())
				return;

			Cursor cursor = database.rawQuery("select dir from user_eeye where eeye_uuid = ?",
					new String[] { eeyeInfoBo.getEeyeUuid() });
			if (cursor != null) {
				if (cursor.moveToFirst())
					hasEeye = true;
				cursor.close();
			}

			ContentValues values = new ContentValues();
			values.put("type", eeyeInfoBo.getKind());
			values.put("origin", eeyeInfoBo.getCategory());
			values.put("speed", eeyeInfoBo.getSequence());
			values.put("dir", eeyeInfoBo.getDirection());
			values.put("name", eeyeInfoBo.getName());
			// The owner is forced to the logged-in account's UU code, whatever uuid the bean
			// carries.
			values.put("uuid", AccountModule.getInstance().getUuCode());
			values.put("status", eeyeInfoBo.getStatus());

			// A timestamp of 0 means none was given, so the current time is used. For example, a
			// bean with timestamp 0 saved now gets System.currentTimeMillis().
			if(eeyeInfoBo.timestamp == 0){
				values.put("time", System.currentTimeMillis());
			}else{
				values.put("time", eeyeInfoBo.timestamp);
			}

			if (!hasEeye) {
				boolean isNear = false;

				// 判断坐标是否相同
				cursor = null;
				// Same exclusive ±5 window as hasNearbyEEye, but without the status filter, so
				// rows in any status can block the insert.
				cursor = database.rawQuery("select dir from user_eeye where lon > ? and lon < ? and lat > ? and lat < ?",
                    new String[]{Integer.toString(eeyeInfoBo.location.longitude - 5),
                        Integer.toString(eeyeInfoBo.location.longitude + 5),
                        Integer.toString(eeyeInfoBo.location.latitude - 5),
                        Integer.toString(eeyeInfoBo.location.latitude + 5)});
                if (cursor != null) {
                    // A direction of -1 matches only rows whose stored dir is exactly -1. Any
                    // other direction goes through DistanceUtil.isSameDirection.
                    if (eeyeInfoBo.getDirection() == -1) { //需要判断与当前方向是否有重复的电子眼
                        while (cursor.moveToNext()) {
                            int dir = eeyeInfoBo.getDirection();
                            if (dir == Integer.parseInt(cursor.getString(0))) {
                                isNear = true;
                                break;
                            }
                        }
                    } else {
                        while (cursor.moveToNext()) {
                            boolean isSameDir = DistanceUtil.isSameDirection(Integer.parseInt(cursor.getString(0)),
                                    eeyeInfoBo.getDirection());
                            if (isSameDir) {
                                isNear = isSameDir;
                                break;
                            }
                        }
                    }
                    cursor.close();
                    cursor = null;

                }

				// A near duplicate is silently dropped. Only a new, non-duplicate eye gets
				// coordinates and its eeye_uuid written.
				if (!isNear) {
					values.put("lon", eeyeInfoBo.location.longitude);
					values.put("lat", eeyeInfoBo.location.latitude);
					values.put("eeye_uuid", eeyeInfoBo.getEeyeUuid());
					database.insert("user_eeye", null, values);
				}
			} else {
				// The existing row keeps its eeye_uuid and takes the new coordinates and fields.
				values.put("lon", eeyeInfoBo.location.longitude);
				values.put("lat", eeyeInfoBo.location.latitude);
				database.update("user_eeye", values, "eeye_uuid = ?", new String[] { eeyeInfoBo.getEeyeUuid() });
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

    }
    
    
	/**
	 * Variant of saveEeye that throws instead of swallowing and does no isWritable check. It
	 * returns true only when a new row was inserted, and false when an existing row was updated.
	 */
	public Boolean upsertEeye(UserEEyeInfoBo eeyeInfoBo) throws Exception {
		
	    boolean hasEeye = false;

        Cursor cursor = database.rawQuery("select dir from user_eeye where eeye_uuid = ?",
                new String[] { eeyeInfoBo.getEeyeUuid() });
        if (cursor != null) {
            if (cursor.moveToFirst())
                hasEeye = true;
            cursor.close();
            cursor = null;
        }

        ContentValues values = new ContentValues();
        values.put("type", eeyeInfoBo.getKind());
        values.put("origin", eeyeInfoBo.getCategory());
        values.put("speed", eeyeInfoBo.getSequence());
        values.put("dir", eeyeInfoBo.getDirection());
        values.put("name", eeyeInfoBo.getName());
        values.put("uuid", AccountModule.getInstance().getUuCode());
        values.put("status", eeyeInfoBo.getStatus());

        if (eeyeInfoBo.timestamp == 0) {
            values.put("time", System.currentTimeMillis());
        } else {
            values.put("time", eeyeInfoBo.timestamp);
        }

        boolean res = false;
        
        if (!hasEeye) {
            boolean isNear = false;

            // 判断坐标是否相同
            cursor = null;
            // Unlike saveEeye, a neighbour here must sit on exactly the same lon and lat, not
            // inside a ±5 window.
            cursor = database.rawQuery("select dir,eeye_uuid from user_eeye where lon = ? and lat = ?",
                new String[]{Integer.toString(eeyeInfoBo.location.longitude),
                    Integer.toString(eeyeInfoBo.location.latitude)});
            if (cursor != null) {
                if (eeyeInfoBo.getDirection() == -1) { //需要判断与当前方向是否有重复的电子眼
                    while (cursor.moveToNext()) {
                        int dir = eeyeInfoBo.getDirection();
                        if (dir == Integer.parseInt(cursor.getString(0))) {
                            isNear = true;
                            break;
                        }
                    }
                } else {
                    while (cursor.moveToNext()) {
                		boolean isSameDir = DistanceUtil.isSameDirection(Integer.parseInt(cursor.getString(0)), eeyeInfoBo.getDirection());
    					if (isSameDir) {
    						isNear = isSameDir;
    						break;
    					}
                    }
                }              
                cursor.close();
                cursor = null;
            }

            if (!isNear) {
                values.put("lon", eeyeInfoBo.location.longitude);
                values.put("lat", eeyeInfoBo.location.latitude);
                values.put("eeye_uuid", eeyeInfoBo.getEeyeUuid());
                database.insert("user_eeye", null, values);
                res = true;
            }else{
                values.put("eeye_uuid", eeyeInfoBo.getEeyeUuid());
                database.update("user_eeye", values, "lat = ? and lon = ?",
                        new String[]{ String.valueOf(eeyeInfoBo.location.latitude)
                        		    , String.valueOf(eeyeInfoBo.location.longitude)});
            }
        } else {
            values.put("lon", eeyeInfoBo.location.longitude);
            values.put("lat", eeyeInfoBo.location.latitude);           
            database.update("user_eeye", values, "eeye_uuid = ?", new String[] { eeyeInfoBo.getEeyeUuid() });
        }        
	    
		return res;
	
	}

    @Override
    public void closeDatabase() {
        try {
            // Only the handle is closed, userId is kept. The next openDatabase for the same
            // account builds a new helper but skips the account-switch branch.
            if (database != null && database.isOpen()) {
                database.close();
            }
            dbHelper = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int countEEyes(int queryId) {
    	int counts = 0;
        try {
        	String[] cols = { "count(*)" };
        	String selection = new String("(origin&?) !=0 and (status&?) !=0");    		
        	
    		Cursor cursor = null;
    		String[] selectionArgs = {Integer.toString(queryId), Integer.toString(55)};
        	cursor = database.query("user_eeye", cols, selection, selectionArgs, null, null, null);
	        if(cursor != null ) {
	        	if (cursor.moveToFirst()) {
					counts = cursor.getInt(0);
				}
	        	cursor.close();
	        	cursor = null;
	        }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return counts;
    }

    @Override
    public ArrayList<UserEEyeInfoBo> queryUserEEyes(int queryId, int statusId) {
    	ArrayList<UserEEyeInfoBo> eeyeList = new ArrayList<UserEEyeInfoBo>();
        try {
    	String selection = new String("(origin&?) !=0 and (status&?) !=0");        	
    	String[] selectionArgs = {Integer.toString(queryId), Integer.toString(statusId)};
    	Cursor cursor = database.query("user_eeye", null, selection, selectionArgs, null, null, "time desc", null);
	
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    UserEEyeInfoBo eeye = new UserEEyeInfoBo();

                    eeye.setKind((byte) cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                    eeye.setCategory((byte) cursor.getInt(cursor.getColumnIndexOrThrow("origin")));
                    eeye.setSequence((byte) cursor.getInt(cursor.getColumnIndexOrThrow("speed")));
                    eeye.setDirection(cursor.getInt(cursor.getColumnIndexOrThrow("dir")));
                    int lon = cursor.getInt(cursor.getColumnIndexOrThrow("lon"));
                    int lat = cursor.getInt(cursor.getColumnIndexOrThrow("lat"));
                    // GeoPoint takes latitude first, so the columns are passed in lat, lon order.
                    eeye.location = new GeoPoint(lat, lon);
                    eeye.setStatus(statusId);
                    eeye.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    eeye.setEeyeUuid(cursor.getString(cursor.getColumnIndexOrThrow("eeye_uuid")));
                    eeye.uuid = cursor.getString(cursor.getColumnIndexOrThrow("uuid"));
                    eeye.timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
                    // Icon selection is left to EeyeVo so each bean carries its display icon
                    // before it is returned.
                    EeyeVo.applyIcon(eeye);
                    if (eeye.location != null && eeye.location.isPositive())
                        eeyeList.add(eeye);
                }
                cursor.close();
            }


        } catch (Exception e) {
            e.printStackTrace();

        }
        return eeyeList;
    }

    @Override
    public ArrayList<EEyeInfo> queryEEyeInfos(int queryId) {
        ArrayList<EEyeInfo> list = new ArrayList<EEyeInfo>();
        // The eye type written into every result is 2 when queryId is 2 and 4 for any other
        // queryId.
        int urineType = 2;
        if (queryId == 2) {
            urineType = 2;
        } else {
            urineType = 4;
        }

        try {
        	String selection = new String("(origin&?) !=0 and (status&?) !=0");        	
        	String[] selectionArgs = {Integer.toString(queryId), Integer.toString(55)};
        	Cursor cursor = database.query("user_eeye", null, selection, selectionArgs, null, null, "time desc", null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    EEyeInfo eEyeInfo = new EEyeInfo();
                    // Columns are mapped onto EEyeInfo's setters as stored: type to distance,
                    // speed to angle, dir to scale, and eeye_uuid to name.
                    eEyeInfo.setDistance((byte) cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                    eEyeInfo.setOrigin((byte) cursor.getInt(cursor.getColumnIndexOrThrow("origin")));
                    eEyeInfo.setAngle((byte) cursor.getInt(cursor.getColumnIndexOrThrow("speed")));
                    eEyeInfo.setScale(cursor.getInt(cursor.getColumnIndexOrThrow("dir")));
                    int lon = cursor.getInt(cursor.getColumnIndexOrThrow("lon"));
                    int lat = cursor.getInt(cursor.getColumnIndexOrThrow("lat"));
                    eEyeInfo.setPosition(new GeoPoint(lat, lon));
                    eEyeInfo.setName(cursor.getString(cursor.getColumnIndexOrThrow("eeye_uuid")));
                    eEyeInfo.setEyeType(urineType);
                    if (eEyeInfo.getPosition() != null && eEyeInfo.getPosition().isPositive())
                        list.add(eEyeInfo);
                }
                cursor.close();
            }

            
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public boolean updateEEye(UserEEyeInfoBo eeyeInfoBo) {
    	boolean result = false;
        try {
			if (!isWritable())
				return result;

			ContentValues values = new ContentValues();
			values.put("type", eeyeInfoBo.getKind());
			values.put("speed", eeyeInfoBo.getSequence());
			values.put("lon", eeyeInfoBo.location.longitude);
			values.put("lat", eeyeInfoBo.location.latitude);
			values.put("name", eeyeInfoBo.getName());
			values.put("status", eeyeInfoBo.getStatus());
			values.put("time", System.currentTimeMillis());

			String selection = new String("eeye_uuid = ?");

            if (database.update("user_eeye", values, selection,
                    new String[] { String.valueOf(eeyeInfoBo.getEeyeUuid()) }) > 0) {
                for (DataChangeListener dataChangeListener : dataChangeListeners) {
                }
    			result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		return result;
    }

    @Override
    public boolean updateEEyeStatus(UserEEyeInfoBo eeyeInfoBo) {
    	boolean result = false;
    	try {
			if (!isWritable())
				return result;
			ContentValues values = new ContentValues();
			values.put("status", eeyeInfoBo.getStatus());
			String selection = new String("eeye_uuid = ?");
			
			if (database.update("user_eeye", values, selection, new String[] { String.valueOf(eeyeInfoBo.getEeyeUuid()) }) > 0) {
				if (eeyeInfoBo.getStatus() == 8) {
					for (DataChangeListener dataChangeListener : dataChangeListeners) {
					}
				}
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
            
		return result;

    }

    @Override
    public boolean deleteEEye(UserEEyeInfoBo eeyeInfoBo) {
    	boolean result = false;
        try {
            if (!isWritable())
                return result;

        	String selection = new String("eeye_uuid = ?");
            database.delete("user_eeye", selection, new String[] { String.valueOf(eeyeInfoBo.getEeyeUuid()) });
            result = true;

        } catch (Exception e) {
            e.printStackTrace();

        }
        return result;
    }
    
    /**
     * Unlike deleteEEye, this has no writability check and lets exceptions reach the caller.
     */
    public void removeEeyeByUuid(UserEEyeInfoBo eeyeVo) throws Exception{
    	String selection = new String("eeye_uuid = ?");
        database.delete("user_eeye", selection, new String[] { String.valueOf(eeyeVo.getEeyeUuid()) });
    }
    
	/**
	 * Keeps one sync time per type. A stored value of 0, or no row at all, leads to an insert.
	 * Otherwise the time only moves forward: with 100 stored, saving 90 changes nothing and saving
	 * 120 overwrites it.
	 */
	public void saveUpdateTime(int eeyeData_SYNC, double time) {
		double beforeTime = 0;
		try {

			if (!isWritable())
				return;

			if (database != null) {
				
				Cursor cursor = database.rawQuery("select time from eeye_update_time where type = ?", new String[] {
						String.valueOf(eeyeData_SYNC) });
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						beforeTime = cursor.getDouble(0);
					}
					cursor.close();
				}
				
				if(beforeTime == 0){
					database.execSQL("insert into eeye_update_time(time,type) values(?,?)", new String[] {
							String.valueOf(time), String.valueOf(eeyeData_SYNC)});
				}else{
					if(time > beforeTime){
						database.execSQL("update eeye_update_time set time = ? where type = ?", new String[] {
								String.valueOf(time), String.valueOf(eeyeData_SYNC)});
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	/**
	 * max(time) returns the largest stored time for the type. When no row exists, max returns NULL
	 * and beforeTime keeps its initial 0.
	 */
	public double getUpdateTime(int eeyeData_SYNC) {
		double beforeTime = 0;
		try {

			if (database != null) {
				
				Cursor cursor = database.rawQuery("select max(time) from eeye_update_time where type = ?", new String[] {
						String.valueOf(eeyeData_SYNC) });
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						beforeTime = cursor.getDouble(0);
					}
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return beforeTime;
	}

    /**
     * Builds the base helper with version 2, then assigns the inherited openHelper to the inner
     * SqliteHelper so that class's schema and upgrade rules are used.
     */
    private class MySqliteHelper extends SqliteHelperImple {
        public MySqliteHelper(Context context, String databaseFileFullName) {
            super(context, databaseFileFullName, 2);
            this.openHelper = new SqliteHelper(context, databaseFileFullName);
        }
    }
    
    private class SqliteHelper extends SQLiteOpenHelper {

        public SqliteHelper(Context context, String dbName) {
            super(context, dbName, null, 2);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Creates the eye table, in which every column is required, and the per-type sync time
            // table.
            String sql = "create table user_eeye ("
                    + "  id integer primary key autoincrement "
                    + ", type integer not null "
                    + ",  origin integer not null "
                    + ",  speed integer not null "
                    + ",  dir integer not null "
                    + ",  lat integer not null "
                    + ",  lon integer not null "
                    + ",  status integer not null "
                    + ",  name text not null "
                    + ",  eeye_uuid text not null "
                    + ",  uuid text not null"
                    + ",  time text not null )";

            db.execSQL(sql);
			db.execSQL("create table eeye_update_time (id integer primary key autoincrement,time text,type integer)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {

                // A lower target version drops every known table and rebuilds empty ones. Moving
                // to a higher version keeps the data and rewrites every status 2 row to status 4.
                if (oldVersion > newVersion) {
                    db.execSQL("drop table if exists user_eeye");
					db.execSQL("drop table if exists eeye_type");
					db.execSQL("drop table if exists setting");
					db.execSQL("drop table if exists eeye_update_time");
                    onCreate(db);
                } else if (oldVersion < newVersion) {
                	db.execSQL("update  user_eeye set status = ? where status = ?", new Object[]{Integer.valueOf(4), Integer.valueOf(2)});
        		}
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
