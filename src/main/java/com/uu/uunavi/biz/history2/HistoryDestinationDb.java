/*
 * Stores a short list of recently used destinations in a SQLite file on the SD card, as rows of
 * coordinates, names and a time value held in a single table. The lazily created wrapper and open
 * helper own the file and its schema, and open() must run before any query because every other
 * method works through the database field. addOrUpdate refreshes the time of a known destination
 * or inserts a new one, keeping about five rows by dropping the oldest. getAll reads the rows back
 * newest first. The helper's upgrade path either migrates rows into a fresh table or discards
 * them.
 */
package com.uu.uunavi.biz.history2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.uu.uunavi.base.BaseApplication;
import com.uu.uunavi.biz.favorite.model.Favorite;
import com.uu.uunavi.config.AppConfig;
import com.uu.uunavi.database.DatabaseOpener;
import com.uu.uunavi.util.geo.ToastUtils;
import com.uu.uunavi.util.storage.FileUtils;
import com.uu.uunavi.util.storage.SdCardUtils;

import java.io.File;
import java.util.ArrayList;

public class HistoryDestinationDb {
    /**
     * Connection obtained by open() and released by close(); null until the first successful open,
     * and used directly by getAll and updateTime without a readiness check.
     */
    private SQLiteDatabase database;
    /**
     * Lazily created singleton; the unsynchronized null check relies on callers such as the
     * service serializing access.
     */
    private static HistoryDestinationDb instance;

    private HistoryDestinationDb() {
    }

    public static HistoryDestinationDb getInstance() {
        if (instance == null)
            instance = new HistoryDestinationDb();
        return instance;
    }

    /**
     * Builds the data directory as SD card root, then the app directory name, then the data
     * directory name from AppConfig; open() creates it before placing the database file inside.
     */
    private String buildDatabasePath() {
        AppConfig appConfig = AppConfig.getInstance();
        String sdcard = SdCardUtils.getSdCardPath();
        return sdcard + File.separator + appConfig.getAppDirName() + File.separator + appConfig
                .getDataDirName();
    }

    /**
     * Created once on the first open() and replaced only when opening the existing file fails and
     * the file is deleted.
     */
    private DatabaseWrapper wrapper = null;

    private class DatabaseWrapper extends DatabaseOpener {

        /**
         * Supplies the open helper that manages the history_destination table.
         */
        public DatabaseWrapper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
            // Assigned after the base constructor returns, so the table schema and upgrade rules
            // come from HistoryOpenHelper.
            helper = new HistoryOpenHelper(context, name, factory, version);
        }
    }

    private class HistoryOpenHelper extends SQLiteOpenHelper {

        public HistoryOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Coordinates are integers in the local unit of 1/2560 arc-second, and time is TEXT
            // that getAll parses back with Long.parseLong.
            db.execSQL("create table history_destination(lon integer, lat integer, name TEXT, address TEXT, post_code TEXT, tele TEXT,time TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A lower target version drops the rows; otherwise rows are rebuilt by migrateTable,
            // which rethrows only failures of its first query, and those fall back to recreating
            // an empty table here.
            if (oldVersion > newVersion) {
                recreateTable(db);
            } else {
                try {
                    migrateTable(db);
                } catch (Exception e) {
                    e.printStackTrace();
                    recreateTable(db);
                }
            }
        }

    }

    /**
     * Creates the directory and wrapper on first use, then reopens the connection only when it is
     * missing or closed, so calling it repeatedly is cheap.
     */
    public void open() {
        try {
            if (wrapper == null) {
                String databasePath = buildDatabasePath();
                FileUtils.createDirectory(databasePath);
                // Version 1 is passed on every call, and the file name here must match the one
                // deleted and recreated in the recovery branch below.
                wrapper = new DatabaseWrapper(BaseApplication.appContext, databasePath + File.separator + "history_destinationination", null, 1);
            }

            if (database == null || !database.isOpen()) {
                try {
                    database = wrapper.getDatabase();
                } catch (Exception e) {
                    // Recovery when the file cannot be opened: the existing file is deleted and a
                    // fresh wrapper creates an empty database, so all stored history is lost; a
                    // second failure reaches the outer catch and leaves database unchanged.
                    String databasePath = buildDatabasePath();
                    FileUtils.createDirectory(databasePath);
                    File os = new File(databasePath + File.separator + "history_destinationination");
                    if (os.exists()) {
                        os.delete();
                    }
                    wrapper = new DatabaseWrapper(BaseApplication.appContext, buildDatabasePath() + File.separator + "history_destinationination", null, 1);
                    database = wrapper.getDatabase();
                }
            }
        } catch (Exception e) {
            // Failures are only printed; callers learn about them through isDatabaseReady
            // returning false.
            e.printStackTrace();
        } finally {
        }
    }

    public void close() {
        try {
            if (database != null && database.isOpen()) {
                database.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        }
    }

    /**
     * Ready means open and writable; a read-only connection counts as not ready, so writes report
     * a storage warning instead of failing inside SQLite.
     */
    public boolean isDatabaseReady() {
        if (database == null || !database.isOpen() || database.isReadOnly())
            return false;
        else
            return true;

    }

    /**
     * Returns true when the database was writable and no exception occurred, including when
     * favorite is null and nothing is written; returns false after showing the storage warning
     * when not ready.
     */
    public boolean addOrUpdate(Favorite favorite) {
        boolean result = false;
        try {
            if (!isDatabaseReady()) {
                ToastUtils.showStorageFullWarning(BaseApplication.appContext);
            } else {
                if (favorite != null) {
                    int count = 0;
                    // A destination is identified by longitude, latitude and the favorite's id,
                    // which is stored in the name column; the display name goes into address.
                    final String CHECK_SQL = "select count(*) from history_destination where lon = ? and lat = ? and name = ?";
                    Cursor localCursor = database.rawQuery(CHECK_SQL, new String[]{String.valueOf(favorite.getLocation().getLongitude()), String.valueOf(favorite.getLocation().getLatitude()), String.valueOf(favorite.getId())});
                    if (null != localCursor) {
                        if (localCursor.moveToFirst()) {
                            count = localCursor.getInt(0);
                        }
                        localCursor.close();
                    }
                    // New destination: if five or more rows already exist, the rows holding the
                    // smallest time value are removed first. For example, with five rows and a new
                    // entry, the oldest goes and the table again holds five, though ties on that
                    // time remove every tied row.
                    if (count == 0) {
                        final String size_sql = "select count(*) from history_destination";
                        Cursor cursor = database.rawQuery(size_sql, new String[]{});
                        if (null != cursor) {
                            if (cursor.moveToFirst()) {
                                count = cursor.getInt(0);
                            }
                            cursor.close();
                        }
                        if (count >= 5) {
                            database.execSQL("delete from history_destination where time = (select min(time) from history_destination)");
                        }
                        // Column mapping used throughout: name holds getId, address holds getName,
                        // post_code holds getNote and tele holds getCategory; getAll and
                        // migrateTable read them back with the same mapping.
                        database.execSQL("insert into history_destination(lon, lat, name, address, post_code, tele, time) values(?,?,?,?,?,?,?)", new Object[]{
                                favorite.getLocation().getLongitude(), favorite.getLocation().getLatitude(), favorite.getId(), favorite.getName(), favorite.getNote(), favorite.getCategory(), favorite.getCreatedTime()});

                    } else {

                        // Known destination: only its time is refreshed, which moves it to the top
                        // of getAll's newest-first order without touching the row count.
                        database.execSQL("update history_destination set  time = ?"
                                + "where lon = ? and lat = ?"
                                + " and name = ?", new Object[]{favorite.getCreatedTime(), favorite.getLocation().getLongitude(), favorite.getLocation().getLatitude(), favorite.getId()});
                    }
                }
                result = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        }
        return result;
    }

    /**
     * Same time update as addOrUpdate's existing-row branch, but without the readiness check or a
     * result; exceptions, including a missing connection, are only printed.
     */
    public void updateTime(Favorite favorite) {
        if (null != favorite)
            try {
                database.execSQL("update history_destination set  time = ?" + "where lon = ? and lat = ?"
                        + " and name = ?", new Object[]{favorite.getCreatedTime(),
                        favorite.getLocation().getLongitude(), favorite.getLocation().getLatitude(),
                        favorite.getId()});

            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Removes every row while keeping the table; returns false, after the storage warning, when
     * the database is not writable.
     */
    public boolean clearAll() {
        boolean result = false;
        try {
            if (!isDatabaseReady()) {
                ToastUtils.showStorageFullWarning(BaseApplication.appContext);
            } else {
                database.execSQL("delete from history_destination ", new Object[]{});
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        }
        return result;
    }

    /**
     * Returns rows newest first by the time column; on any failure, such as a time that does not
     * parse as a long, it returns the entries read before the failure rather than throwing.
     */
    public ArrayList<Favorite> getAll() {
        ArrayList<Favorite> ret = new ArrayList<Favorite>();
        try {
            String querySql = "select * from history_destination order by time desc";
            Cursor cursor = database.rawQuery(querySql, new String[]{});

            if (null != cursor) {
                while (cursor.moveToNext()) {
                    Favorite favorite = new Favorite();
                    favorite.setName(cursor.getString(cursor.getColumnIndexOrThrow("address")));
                    favorite.setId(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    favorite.setCategory(cursor.getString(cursor.getColumnIndexOrThrow("tele")));
                    favorite.setCreatedTime(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("time"))));
                    favorite.setNote(cursor.getString(cursor.getColumnIndexOrThrow("post_code")));
                    // The GeoPoint constructor takes latitude first and longitude second.
                    com.uu.uunavi.geo.GeoPoint location = new com.uu.uunavi.geo.GeoPoint(cursor.getInt(cursor.getColumnIndexOrThrow("lat")), cursor.getInt(cursor.getColumnIndexOrThrow("lon")));
                    favorite.setLocation(location);
                    ret.add(favorite);
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        }
        return ret;
    }

    /**
     * 重新建表，丢弃表中数据
     */
    private void recreateTable(SQLiteDatabase db) {
        // Both statements share one try, so if the drop fails the create is skipped as well.
        try {
            db.execSQL("drop table history_destination");
            db.execSQL("create table history_destination" + "(lon integer, lat integer, name TEXT"
                    + ", address TEXT, post_code TEXT, tele TEXT"
                    + ",time TEXT)");
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 表数据迁移
     */
    private void migrateTable(SQLiteDatabase db) {
        // Runs before the try, so a failure of this query propagates to onUpgrade, which then
        // recreates the table.
        Cursor cursorOld = db.rawQuery("select * from history_destination ", null);

        try {

            ArrayList<Favorite> datas = new ArrayList<Favorite>();
            if (null != cursorOld) {
                while (cursorOld.moveToNext()) {
                    Favorite favorite = new Favorite();
                    // Each column is read in its own try so that a column absent from the old
                    // schema leaves only that field at its default and the row is still kept.
                    try {
                        favorite.setName(cursorOld.getString(cursorOld.getColumnIndexOrThrow("address")));
                    } catch (Exception e) {
                    }
                    try {
                        favorite.setId(cursorOld.getString(cursorOld.getColumnIndexOrThrow("name")));
                    } catch (Exception e) {
                    }
                    try {
                        favorite.setCategory(cursorOld.getString(cursorOld.getColumnIndexOrThrow("tele")));
                    } catch (Exception e) {
                    }
                    try {
                        favorite.setCreatedTime(Long.parseLong(cursorOld.getString(cursorOld.getColumnIndexOrThrow("time"))));
                    } catch (Exception e) {
                    }
                    try {
                        favorite.setNote(cursorOld.getString(cursorOld.getColumnIndexOrThrow("post_code")));
                    } catch (Exception e) {

                    }
                    try {
                        com.uu.uunavi.geo.GeoPoint location = new com.uu.uunavi.geo.GeoPoint(cursorOld.getInt(cursorOld.getColumnIndexOrThrow("lat")), cursorOld.getInt(cursorOld.getColumnIndexOrThrow("lon")));
                        favorite.setLocation(location);
                    } catch (Exception e) {

                    }
                    datas.add(favorite);
                }
            }

            // Rows are fully read into memory before the drop, because the cursor and the old
            // table disappear once the new table replaces them.
            db.execSQL("drop table history_destination");
            // create the new table
            db.execSQL("create table history_destination"
                    + "(lon integer, lat integer, name TEXT"
                    + ", address TEXT, post_code TEXT, tele TEXT"
                    + ", time TEXT)");
            // insert to new table
            db.beginTransaction();
            for (int i = 0; i < datas.size(); i++) {
                Favorite favorite = datas.get(i);
                db.execSQL("insert into history_destination(lon, lat, name, address, post_code, tele, time) values(?,?,?,?,?,?,?)", new Object[]{
                        favorite.getLocation().getLongitude(), favorite.getLocation().getLatitude(), favorite.getId(), favorite.getName(), favorite.getNote(), favorite.getCategory(), favorite.getCreatedTime()});
            }
            db.setTransactionSuccessful();
            db.endTransaction();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursorOld.close();
        }
    }
}
