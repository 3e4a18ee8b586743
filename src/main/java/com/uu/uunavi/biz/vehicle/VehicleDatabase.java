/*
 * Stores vehicle rows in one SQLite table, vehicle_info, kept in a file named vehicleInfo under
 * the download directory. A caller must call openWritable first so that database is set, then make
 * its queries, then call close. A single ReentrantLock serializes every method on the one shared
 * instance. Rows get an autoincrement key in the column type, and duplicates are found by the
 * plate triple lsprefix, lsnum and lstype. The status column is a bit mask that reads test with
 * status & mask. The timestamp methods store nothing.
 */
package com.uu.uunavi.biz.vehicle;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.uu.uunavi.base.BaseApplication;
import com.uu.uunavi.database.DatabaseOpener;
import com.uu.uunavi.util.storage.PathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 车信息数据管理类
 */
public class VehicleDatabase implements VehicleDao {

    /**
     * Lazy singleton; getInstance is synchronized so that only one instance and one lock are
     * ever built.
     */
    private static VehicleDatabase instance;

    /**
     * Each public method takes this lock first and releases it in finally, so an exception inside
     * a method still frees it for the next caller.
     */
    private ReentrantLock lock = new ReentrantLock();
    private VehicleDatabase() {
    }

    /**
     * Synchronized so that concurrent first calls build only one instance, and therefore only one
     * lock guards the file.
     */
    public static synchronized VehicleDatabase getInstance() {
        if (instance == null) {
            instance = new VehicleDatabase();
        }
        return instance;
    }
    
    /**
     * Null until the first successful openWritable. close closes it but keeps the reference, which
     * is why openWritable also checks isOpen.
     */
    private SQLiteDatabase database;
    /**
     * Set to null by close, so the next openWritable builds a new opener.
     */
    private DbOpener dbOpener;
    
    @Override
    public String openWritable(){
        lock.lock();
        try {
            if (dbOpener == null) {
                // Version 2 is passed on to VehicleDbHelper, whose onUpgrade runs when the file on
                // disk has an older version.
                dbOpener = new DbOpener(BaseApplication.appContext, PathUtil.getDownloadDir()
                        + File.separator + "vehicleInfo", null, 2);
            }
            // Opens only when there is no handle or the handle is closed, so calling openWritable
            // twice in a row reuses the same connection.
            if (database == null || !database.isOpen()) {
                try {
                    database = dbOpener.getDatabase();
                } catch (Exception e) {
                    // If opening fails, the file is deleted and one more attempt is made on a
                    // fresh opener, and every stored vehicle is lost. A second failure falls to
                    // the outer catch and leaves database unusable.
                    File file = new File(PathUtil.getDownloadDir()+ File.separator + "vehicleInfo");
                    if(file.exists()){
                        file.delete();
                    }
                    dbOpener = new DbOpener(BaseApplication.appContext, PathUtil.getDownloadDir()
                            + File.separator + "vehicleInfo", null, 2);
                    database = dbOpener.getDatabase();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
        	 lock.unlock();
        }
        // Returns null on every path; this store keeps no user token.
        return null;
    }

    @Override
    public void close() {
    	lock.lock();
        try {
            if (database != null && database.isOpen()) {
                database.close();
            }
            // Dropping the opener makes the next openWritable start from a new DbOpener instead of
            // reusing this one.
            dbOpener = null;
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
        	lock.unlock();
        }
    }

    @Override
    public int insertVehicle(VehicleInfo info) {
    	lock.lock();
        // Stays -1 if any step throws. For example, a null brand breaks the table's not null rule,
        // execSQL throws, and the caller gets -1.
        int num = -1;
        try {
            // Looks for a row with the same province, licence and type code, whatever its status.
            // A match sends the method to the -2 branch.
            Cursor query = database.rawQuery(
                    "select type from vehicle_info where lsprefix = ? and lsnum = ? and lstype = ?",
                    new String[] { info.province, info.licence, info.typeCode });
            if (query != null) {
                if (query.moveToFirst()) {
                    num = query.getInt(query.getColumnIndexOrThrow("type"));
                } else {
                    num = -1;
                }
                query.close();
            }
            if (num == -1) {
                // The bound values follow the column list pair by pair. info.id goes to
                // vehicleUuid and info.type goes to status, so the two lists must change together.
                database.execSQL(
                        "insert into vehicle_info(vehicleUuid,status,lsprefix,lsnum,oilType,brand,model,picturePath,pictureCode,lstype,engineno,frameno,time,cities,birthday) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[] { info.id, info.type, info.province, info.licence,
                                info.oilCode, info.brand, info.model, info.iconPath,
                                info.modelCode, info.typeCode, info.engine, info.vin,
                                info.time, info.cities, info.buyDate });
                // The row is queried again to read back the key SQLite generated, because execSQL
                // returns nothing. The first row in an empty table gets 1, so a success is always
                // greater than 0.
                query = database.rawQuery(
                        "select type from vehicle_info where lsprefix = ? and lsnum = ? and lstype = ?",
                        new String[] { info.province, info.licence, info.typeCode });
                if (query != null) {
                    if (query.moveToFirst()) {
                        num = query.getInt(query.getColumnIndexOrThrow("type"));
                    } else {
                        num = -1;
                    }
                    query.close();
                }
            } else {
                // -2 tells VehicleManager callers that the plate is already taken.
                num = -2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
        	lock.unlock();
        }
        return num;
    }

    @Override
    public int updateVehicle(VehicleInfo info) {
    	lock.lock();
        // Starts at 1, the conflict result, and changes only when the update runs (0) or an
        // exception occurs (-1).
        int num = 1;
        String uuid = "";
        try {
            // A row counts as a conflict only if it has the same plate triple and its status
            // shares at least one bit with 55. A matching row whose status has none of those bits
            // is ignored.
            Cursor query = database
                    .rawQuery(
                            "select vehicleUuid from vehicle_info where lsprefix = ? and lsnum = ? and lstype = ? and (status&?) !=0",
                            new String[] { info.province, info.licence, info.typeCode,
                                    String.valueOf(55) });
            if (query != null) {
                if (query.moveToFirst()) {
                    uuid = query.getString(query.getColumnIndexOrThrow("vehicleUuid"));
                }
                query.close();
            }
            // The update goes ahead when no conflicting row exists or when the conflict is the
            // vehicle itself. Example: moving vehicle A onto the plate of vehicle B finds B's
            // uuid, which differs from A's id, so the method returns 1 and changes nothing.
            if (uuid == null || "".equals(uuid) || uuid.equals(info.id)) {
                // Matches by vehicleUuid. If no row has info.id, no row changes but the method
                // still returns 0.
                database.execSQL(
                        "update vehicle_info set status = ?,lsprefix = ?,lsnum = ?,oilType = ?,brand = ?,model = ?,picturePath = ?,pictureCode = ?,lstype = ?,engineno = ?,frameno = ?,time = ?,cities = ?,birthday = ?  "
                                + " where vehicleUuid = ?",
                        new Object[] { info.type, info.province, info.licence, info.oilCode,
                                info.brand, info.model, info.iconPath, info.modelCode,
                                info.typeCode, info.engine, info.vin, info.time, info.cities,
                                info.buyDate, info.id });
                num = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            num = -1;
        }finally{
        	lock.unlock();
        }
        return num;
    }

    @Override
    public boolean updateStatus(String id, int status) {
    	lock.lock();
        boolean success = true;
        try {
            // Reports true whenever the statement runs, even when no row has that vehicleUuid.
            database.execSQL("update vehicle_info set status = ? where vehicleUuid = ?",
                    new Object[] { status, id });
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }finally{
        	lock.unlock();
        }
        return success;
    }

    @Override
    public ArrayList<VehicleInfo> queryByStatus(int status) {
    	lock.lock();
        ArrayList<VehicleInfo> list = new ArrayList<VehicleInfo>();
        try {
            // A row is returned when status & mask is nonzero. Example: status 3 with mask 2 gives
            // 2, so it is included; mask 0 matches no row, giving an empty list. Rows come back
            // ordered by the time column, ascending.
            Cursor query = database
                    .rawQuery(
                            "select type,status,vehicleUuid,lsprefix,lsnum,oilType,brand,model,picturePath,pictureCode,lstype,engineno,frameno,time,birthday,cities from vehicle_info where (status&?) !=0 order by time asc ",
                            new String[] { String.valueOf(status) });
            if (query != null) {
                while (query.moveToNext()) {
                    VehicleInfo vehicleInfo = new VehicleInfo();

                    // The key column type is read into sourceType and status is read into type.
                    // loadAll uses the same mapping, and the inserts write type back to status.
                    vehicleInfo.sourceType = query.getInt(query.getColumnIndexOrThrow("type"));
                    vehicleInfo.type = query.getInt(query.getColumnIndexOrThrow("status"));
                    vehicleInfo.id = query.getString(query
                            .getColumnIndexOrThrow("vehicleUuid"));
                    vehicleInfo.province = query.getString(query
                            .getColumnIndexOrThrow("lsprefix"));
                    vehicleInfo.licence = query.getString(query.getColumnIndexOrThrow("lsnum"));
                    vehicleInfo.oilCode = query.getInt(query.getColumnIndexOrThrow("oilType"));
                    vehicleInfo.brand = query.getString(query.getColumnIndexOrThrow("brand"));
                    vehicleInfo.model = query.getString(query.getColumnIndexOrThrow("model"));
                    vehicleInfo.iconPath = query.getString(query
                            .getColumnIndexOrThrow("picturePath"));
                    vehicleInfo.modelCode = query.getString(query
                            .getColumnIndexOrThrow("pictureCode"));
                    vehicleInfo.typeCode = query.getString(query.getColumnIndexOrThrow("lstype"));
                    vehicleInfo.engine = query.getString(query.getColumnIndexOrThrow("engineno"));
                    vehicleInfo.vin = query.getString(query.getColumnIndexOrThrow("frameno"));
                    // time is declared as a text column but is read with getLong, so SQLite
                    // converts the stored text to a number.
                    vehicleInfo.time = query.getLong(query.getColumnIndexOrThrow("time"));
                    vehicleInfo.cities = query.getString(query.getColumnIndexOrThrow("cities"));
                    vehicleInfo.buyDate = query.getString(query.getColumnIndexOrThrow("birthday"));
                    list.add(vehicleInfo);
                }
                query.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
        	lock.unlock();
        }
        return list;
    }

    @Override
    public int countByStatus(int status) {
        // Stays 0 when the query fails or returns no row.
        int count = 0;
        lock.lock();
        try {
            // type is the non-null primary key, so count(type) counts every row whose status
            // shares a bit with the mask.
            Cursor query = database.rawQuery("select count(type) from vehicle_info where (status&?) !=0", new String[]{String.valueOf(status)});
            if(query!=null){
                if(query.moveToFirst()){
                    count = query.getInt(0);
                }
                query.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
        	lock.unlock();
        }
        return count;
    }

    /**
     * This is not part of VehicleDao; VehicleManager calls it after copying local rows to the sync
     * store. Because the key is AUTOINCREMENT, later inserts keep counting up from the largest key
     * ever used instead of starting again at 1.
     */
    public void clearAll() {
    	lock.lock();
        try {
            database.execSQL("delete from vehicle_info");
        } catch (Exception e) {
            e.printStackTrace();
        }finally{        	
        	lock.unlock();
        }
    }
    
    /**
     * Defines the schema for the file and how it is migrated when the version passed by
     * openWritable changes.
     */
    private class VehicleDbHelper extends SQLiteOpenHelper{
        public VehicleDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Every column except type, picturePath, pictureCode and cities is not null, so an
            // insert with a null value for any of them throws.
            db.execSQL(new StringBuffer("create table vehicle_info(")
            .append(" type integer primary key autoincrement,")
            .append(" status integer not null,")
            .append(" vehicleUuid text not null,")
            .append(" lsprefix text not null,")
            .append(" lsnum text not null,")
            .append(" oilType integer not null,")
            .append(" brand text not null,")
            .append(" model text not null,")
            .append(" picturePath text,")
            .append(" pictureCode text,")
            .append(" lstype text not null,")
            .append(" engineno text not null,")
            .append(" frameno text not null,")
            .append(" time text not null,")
            .append(" cities text,")
            .append(" birthday text not null)").toString());
        }

        /**
         * When the version goes up, the current rows are held in memory, the table is dropped and
         * created again, and the rows are written back. On any other version change the table is
         * simply recreated empty. Reinserted rows get new type keys, because insertAll does not
         * write the type column.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                if(newVersion > oldVersion){
                    ArrayList<VehicleInfo> data = loadAll(db);
                    db.execSQL("drop table if exists vehicle_info");
                    onCreate(db);
                    insertAll(data,db);
                }else{
                    db.execSQL("drop table if exists vehicle_info");
                    onCreate(db);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        /**
         * Writes all rows in one transaction. A null or empty list writes nothing and opens no
         * transaction.
         */
        private void insertAll(List<VehicleInfo> data, SQLiteDatabase db) {
            try {
                if(data!=null && data.size()>0){
                    db.beginTransaction();
                    for(VehicleInfo vehicleInfo:data){
                        db.execSQL(
                                "insert into vehicle_info(vehicleUuid,status,lsprefix,lsnum,oilType,brand,model,picturePath,pictureCode,lstype,engineno,frameno,time,birthday,cities) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                                new Object[] { vehicleInfo.id, vehicleInfo.type,
                                        vehicleInfo.province, vehicleInfo.licence,
                                        vehicleInfo.oilCode, vehicleInfo.brand, vehicleInfo.model,
                                        vehicleInfo.iconPath, vehicleInfo.modelCode,
                                        vehicleInfo.typeCode, vehicleInfo.engine, vehicleInfo.vin,
                                        vehicleInfo.time, vehicleInfo.buyDate, vehicleInfo.cities });
                    }
                    db.setTransactionSuccessful();
                    db.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        /**
         * Reads every row, whatever its status, and maps the columns the same way as
         * queryByStatus, except that it does not select cities.
         */
        public ArrayList<VehicleInfo> loadAll(SQLiteDatabase db) {
            ArrayList<VehicleInfo> list = new ArrayList<VehicleInfo>();
            try {
                Cursor query = db
                        .rawQuery(
                                "select type,status,vehicleUuid,lsprefix,lsnum,oilType,brand,model,picturePath,pictureCode,lstype,engineno,frameno,time,birthday from vehicle_info",
                                new String[] {});
                if (query != null) {
                    while (query.moveToNext()) {
                        VehicleInfo vehicleInfo = new VehicleInfo();

                        vehicleInfo.sourceType = query.getInt(query.getColumnIndexOrThrow("type"));
                        vehicleInfo.type = query.getInt(query.getColumnIndexOrThrow("status"));
                        vehicleInfo.id = query.getString(query
                                .getColumnIndexOrThrow("vehicleUuid"));
                        vehicleInfo.province = query.getString(query
                                .getColumnIndexOrThrow("lsprefix"));
                        vehicleInfo.licence = query.getString(query
                                .getColumnIndexOrThrow("lsnum"));
                        vehicleInfo.oilCode = query.getInt(query.getColumnIndexOrThrow("oilType"));
                        vehicleInfo.brand = query.getString(query.getColumnIndexOrThrow("brand"));
                        vehicleInfo.model = query.getString(query.getColumnIndexOrThrow("model"));
                        vehicleInfo.iconPath = query.getString(query
                                .getColumnIndexOrThrow("picturePath"));
                        vehicleInfo.modelCode = query.getString(query
                                .getColumnIndexOrThrow("pictureCode"));
                        vehicleInfo.typeCode = query.getString(query
                                .getColumnIndexOrThrow("lstype"));
                        vehicleInfo.engine = query.getString(query
                                .getColumnIndexOrThrow("engineno"));
                        vehicleInfo.vin = query.getString(query.getColumnIndexOrThrow("frameno"));
                        vehicleInfo.time = query.getLong(query.getColumnIndexOrThrow("time"));
                        vehicleInfo.buyDate = query.getString(query
                                .getColumnIndexOrThrow("birthday"));
                        list.add(vehicleInfo);
                    }
                    query.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }
    }
    
    /**
     * Gives the opener a VehicleDbHelper built from the same name, factory and version, so this
     * opener works with the vehicle_info schema and its upgrade steps.
     */
    private class DbOpener extends DatabaseOpener {
        public DbOpener(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
            helper = new VehicleDbHelper(context, name, factory, version);
        }
    }

    /**
     * Always returns 0. updateTimestamp below stores nothing and always returns true, so
     * timestamps survive only in stores that implement them.
     */
    @Override
    public double getTimestamp() {
        return 0;
    }

    @Override
    public boolean updateTimestamp(double timestamp) {
        return true;
    }
}
