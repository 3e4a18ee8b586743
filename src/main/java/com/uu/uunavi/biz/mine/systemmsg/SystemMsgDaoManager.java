/*
 * Keeps system messages and one stored last-time value in a SQLite file named system_message in
 * the directory given by ExStorageFileConfig.getEdbfDir(). Callers must call open() before any
 * query or write, and pair every open() with a close(). The two share a reference count, so the
 * database handle closes only on the last close. Every public method holds the same ReentrantLock,
 * so calls from several threads run one at a time against the one shared SQLiteDatabase. The inner
 * helpers create both tables and rebuild them on a schema version change while keeping the stored
 * rows.
 */
package com.uu.uunavi.biz.mine.systemmsg;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.uu.common.sqlite.SqliteHelperImple;
import com.uu.common.util.DenotationUtil;
import com.uu.common.util.ExStorageFileConfig;
import com.uu.uunavi.biz.bo.SystemMessageInfoBO;
import com.uu.uunavi.ui.NormandyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class SystemMsgDaoManager {
    private Context context = null;
    /**
     * Messages table with columns id, title, context (the message body), readFlag (0 unread, 1
     * read) and a real time column.
     */
    private final String tableName = "system_message";
    /**
     * Holds the stored last time; updateLastTime updates the first row it finds, or inserts one
     * when the table is empty.
     */
    private final String lastTimeTableName = "system_message_lasttime";
    private SQLiteDatabase database = null;
    /**
     * Schema version passed to both helpers; raising it above the version stored in the file makes
     * SqliteHelper.onUpgrade run.
     */
    private final int version = 1;
    private MySqliteHelper helper = null;
    /**
     * Guards database, helper and openCount; every public method holds it for its whole body.
     */
    private ReentrantLock lock = new ReentrantLock();
    /**
     * Counts open() calls not yet matched by close(); it rises even when opening fails.
     */
    private int openCount = 0; // 打开次数
    
    public SystemMsgDaoManager() {
        // Used only when open() first builds the helper.
        context = NormandyApplication.appContext;
    }

    public final void open() {
        lock.lock();
        try {
            openCount++;
            // The helper is built once and then reused, so opening again after a full close goes
            // through the same helper.
            if (helper == null) {
                helper = new MySqliteHelper(context, ExStorageFileConfig.getEdbfDir().getPath() + DenotationUtil.slash + "system_message");
            }
            
            // Skips reopening while a handle from an earlier open() is still live, which lets
            // nested open() calls share one connection.
            if (database == null || !database.isOpen()) {
                try {
                    database = helper.getDatabase();
                } catch (Exception e) {
                    // 数据库文件损坏时删除后重新创建
                    File file = new File(ExStorageFileConfig.getEdbfDir().getPath() + DenotationUtil.slash + "system_message");
                    if (file.exists()) {
                        file.delete();
                    }
                    helper = new MySqliteHelper(context, ExStorageFileConfig.getEdbfDir().getPath() + DenotationUtil.slash + "system_message");
                    // If this second attempt also throws, the outer catch only prints it and
                    // database keeps its old value, so the write methods then return their failure
                    // values.
                    database = helper.getDatabase();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    public final void close() {
        lock.lock();
        try {
            // Only the close matching the last outstanding open() closes the handle: after two
            // open() calls the first close just drops openCount from 2 to 1, and the second closes
            // the database and leaves 0.
            if (openCount == 1) {
                if (database != null && database.isOpen()) {
                    database.close();
                }
            }
            openCount--;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }
    
    private boolean IsDBOpen() {
        // Requires a writable handle, so with a read-only handle every write method returns its
        // failure value without touching the tables.
        if (database != null && database.isOpen() && !database.isReadOnly()) {
            return true;
        }
        return false;
    }

    /**
     * Inserts the message as unread with its own timestamp, and SQLite autoincrement fills the id.
     * Returns false only when no writable database is open or an exception is thrown; a null
     * message inserts nothing yet returns true.
     */
    public final boolean addMessage(SystemMessageInfoBO sysMsg) {
        boolean isAddSuccess = false;
        lock.lock();
        try {
            if (!IsDBOpen()) {
                return isAddSuccess;
            }
            if (sysMsg != null) {
                ContentValues values = new ContentValues();
                values.put("title", sysMsg.getTitle());
                values.put("context", sysMsg.getContent());
                // New messages start unread, which is what getUnreadCount counts and markAsRead
                // clears.
                values.put("readFlag", 0);
                values.put("time", sysMsg.getTimestamp());

                database.insert(tableName, null, values);
            }
            isAddSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
        return isAddSuccess;
    }

    /**
     * 获取最后时间
     */
    public final double getLastTime() {
        Cursor cursor = null;
        double lastTime = 0;
        lock.lock();
        try {
            // Unlike the write methods this skips IsDBOpen; if open() was never called, the
            // exception is caught and 0 is returned.
            cursor = database.query(lastTimeTableName, null, null, null, null,
                    null, "time desc", "1");
            if (cursor != null) {
                if (cursor.getCount() == 1 && cursor.moveToFirst()) {
                    lastTime = cursor.getDouble(cursor
                            .getColumnIndexOrThrow("time"));
                } else {
                    lastTime = 0;
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
        return lastTime;
    }

    /**
     * 按时间倒序查询最多 count 条系统消息
     */
    public final SystemMessageInfoBO[] queryMessages(int count) {
        String messages = null;
        lock.lock();
        String counts = Integer.toString(count);
        // The array always has count slots, and when fewer rows exist the trailing slots stay
        // null, so callers must skip nulls; e.g. count 10 with 3 stored messages fills slots 0–2
        // and leaves 3–9 null.
        SystemMessageInfoBO[] systemMessageInfoBOs = new SystemMessageInfoBO[count];
        try {
            // The limit is count as text, so SQLite never returns more rows than the array has
            // slots.
            Cursor cursor = database.query(tableName, null, null, null, null,
                    null, "time DESC", counts);
            if (cursor != null) {
                int i = 0;
                if (cursor.moveToFirst()) {
                    do {
                        messages = cursor.getString(cursor
                                .getColumnIndexOrThrow("context"));
                        String title = cursor.getString(cursor
                                .getColumnIndexOrThrow("title"));
                        int readFlag = cursor.getInt(cursor
                                .getColumnIndexOrThrow("readFlag"));
                        // time is stored as a real, and reading it as a long keeps only the
                        // whole-number part.
                        long timestamp = cursor.getLong(cursor
                                .getColumnIndexOrThrow("time"));
                        // This id is the value deleteMessage and markAsRead later use to find the
                        // row.
                        int messageId = cursor.getInt(cursor
                                .getColumnIndexOrThrow("id"));
                        systemMessageInfoBOs[i] = new SystemMessageInfoBO();
                        systemMessageInfoBOs[i].setContent(messages);
                        systemMessageInfoBOs[i].setTitle(title);
                        systemMessageInfoBOs[i].setReadStatus(readFlag);
                        systemMessageInfoBOs[i].setTimestamp(timestamp);
                        systemMessageInfoBOs[i].setMessageId(messageId);
                        i++;

                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
        return systemMessageInfoBOs;
    }

    /**
     * Stores the time in the last-time table. An existing row is updated only when its stored time
     * is smaller, so the value never goes down: with 100 stored, updateLastTime(90) changes
     * nothing and updateLastTime(120) stores 120. Both cases return true; false comes only from no
     * writable database or an exception.
     */
    public final boolean updateLastTime(double time) {
        lock.lock();
        try {
            if (!IsDBOpen()) {
                return false;
            }
            // No order or limit is given, so the id used below is simply that of the first row
            // returned.
            Cursor cursor = database.query(lastTimeTableName, null, null, null,
                    null, null, null);
            int id = -1;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                }
                cursor.close();
            }
            ContentValues values = new ContentValues();
            values.put("time", time);
            if (id != -1) {
                database.update(lastTimeTableName, values, "id =? and time < ?",
                        new String[] { String.valueOf(id),
                                String.valueOf(time) });
            } else {
                // With an empty table the first call inserts the row that later calls update.
                database.insert(lastTimeTableName, null, values);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            lock.unlock();
        }
        return true;
    }

    /**
     * Deletes every message and returns the number of rows removed, or 0 when no writable database
     * is open or the delete throws.
     */
    public final int clearMessages() {
        int ret = 0;
        lock.lock();
        try {
            if (!IsDBOpen()) {
                return ret;
            }
            ret = database.delete(tableName, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
        return ret;
    }

    public final boolean deleteMessage(SystemMessageInfoBO systemMessageInfoBO) {
        lock.lock();
        try {
            if (!IsDBOpen()) {
                return false;
            }
            // Matches on the id queryMessages set on the message; returns true even when no row
            // has that id.
            database.delete(tableName,
                    "id=" + systemMessageInfoBO.getMessageId(), null);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            lock.unlock();
        }
        return true;
    }
    
    public final int getMessageCount() {
        lock.lock();
        int count = 0;
        try {
            // count(*) makes the query return one row with one column, read below at index 0.
            String[] columns = new String[] {"count(*)"};
            Cursor cursor = database.query(tableName, columns,null, null, null, null, null);
            if (cursor != null) {
                if(cursor.moveToFirst()){
                    count = cursor.getInt(0);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
        return count;
    }
    
    public final int getUnreadCount() {
        lock.lock();
        int count = 0;
        try {
            String[] columns = new String[] {"count(*)"};
            // Counts rows still at readFlag 0, the value addMessage writes for new messages.
            Cursor cursor = database.query(tableName, columns, "readFlag = ?", new String[] {"0"}, null, null, null);
            if (cursor != null) {
                if(cursor.moveToFirst()){
                    count = cursor.getInt(0);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
        return count;
    }
    
    /**
     * Sets readFlag to 1 on the row with this id and returns true whether or not such a row
     * exists; false comes only from no writable database or an exception.
     */
    public final boolean markAsRead(int id) {
        lock.lock();
        try {
            if (!IsDBOpen()) {
                return false;
            }
            ContentValues values = new ContentValues();
            values.put("readFlag", 1);
            database.update(tableName, values, "id=?", new String[] { String.valueOf(id) });
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            lock.unlock();
        }
        return true;
    }

    // 以指定路径打开数据库，内部使用 SqliteHelper
    private class MySqliteHelper extends SqliteHelperImple {
        public MySqliteHelper(Context context, String path) {
            super(context, path, version);
            openHelper = new SqliteHelper(context, path);
        }
    }

    /**
     * Creates both tables on first open and migrates them when the version changes.
     */
    private class SqliteHelper extends SQLiteOpenHelper {

        public SqliteHelper(Context context, String name) {
            super(context, name, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Message time is declared real here while the last-time table declares long; both
            // tables use an autoincrement id.
            db.execSQL("create table system_message (id integer primary key autoincrement,  "
                    + "title text not null, " + "context text not null, "
                    + "readFlag integer not null, " + "time real not null)");
            db.execSQL("create table system_message_lasttime (id integer primary key autoincrement, time long not null)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // When the stored version is newer than the code's, both tables are dropped and
            // recreated empty.
            if (oldVersion > newVersion) {
                db.execSQL("drop table if exists system_message");
                db.execSQL("drop table if exists system_message_lasttime");
                onCreate(db);
            } else {
                // On an upgrade, existing messages are read into memory, the table is rebuilt, and
                // the rows are inserted again. New ids are assigned and every message keeps its
                // read status. If the read fails, the table is still dropped and recreated, ending up
                // empty.
                Cursor cursor = null;
                // Holds the old rows across the drop, since dropping system_message would
                // otherwise lose them.
                List<SystemMessageInfoBO> oldList = new ArrayList<SystemMessageInfoBO>();
                try {
                    try {
                        cursor = db.query(tableName, null, null,
                                null, null, null, "time DESC",
                                null);
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                do {
                                    String context = cursor.getString(cursor
                                            .getColumnIndexOrThrow("context"));
                                    String title = cursor.getString(cursor
                                            .getColumnIndexOrThrow("title"));
                                    int readFlag = cursor.getInt(cursor
                                            .getColumnIndexOrThrow("readFlag"));
                                    long timestamp = cursor.getLong(cursor
                                            .getColumnIndexOrThrow("time"));
                                    int messageId = cursor.getInt(cursor
                                            .getColumnIndexOrThrow("id"));
                                    SystemMessageInfoBO info = new SystemMessageInfoBO();
                                    info.setContent(context);
                                    info.setTitle(title);
                                    info.setReadStatus(readFlag);
                                    info.setTimestamp(timestamp);
                                    info.setMessageId(messageId);
                                    oldList.add(info);
                                } while (cursor.moveToNext());
                            }
                            cursor.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    db.execSQL("drop table if exists system_message");
                    db.execSQL("create table system_message (id integer primary key autoincrement,  "
                            + "title text not null, " + "context text not null, "
                            + "readFlag integer not null, " + "time real not null)");
                    // The reinserts run in one transaction and commit together at endTransaction.
                    db.beginTransaction();
                    for (int i = 0; i < oldList.size(); i++) {
                        SystemMessageInfoBO info = oldList.get(i);
                        ContentValues values = new ContentValues();
                        values.put("title", info.getTitle());
                        values.put("context", info.getContent());
                        values.put("readFlag", info.getReadStatus());
                        // The timestamp goes back in from the long read above, so any fractional
                        // part of the old real value is not carried over.
                        values.put("time", info.getTimestamp());
                        db.insert(tableName, null, values);
                    }
                    
                    db.setTransactionSuccessful();
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closes the cursor when the read loop threw before its own close; closing an
                    // already closed cursor has no effect.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                
                try {
                    // The last time is read through the db passed to onUpgrade. With no row it
                    // stays 0, and that value is then written as the single row.
                    double lastTime = 0;
                    Cursor timeCursor = db.query(lastTimeTableName, null, null, null, null,
                            null, "time desc", "1");
                    if (timeCursor != null) {
                        if (timeCursor.moveToFirst()) {
                            lastTime = timeCursor.getDouble(timeCursor
                                    .getColumnIndexOrThrow("time"));
                        }
                        timeCursor.close();
                    }
                    // After the rebuild the table holds one row with the largest previous time, so
                    // updateLastTime later finds that row and updates it.
                    db.execSQL("drop table if exists system_message_lasttime");
                    db.execSQL("create table system_message_lasttime (id integer primary key autoincrement, time long not null)");
                    ContentValues values = new ContentValues();
                    values.put("time", lastTime);
                    db.insert(lastTimeTableName, null, values);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
