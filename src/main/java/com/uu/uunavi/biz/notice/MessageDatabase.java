/*
 * Stores notice messages and one newest fetch time in an SQLite file under the download directory,
 * using one table for messages and one for the time. Callers pair open() and close() around each
 * operation. openCount tracks nesting so that only the outermost close() shuts the shared
 * connection. Every method except isWritable takes one ReentrantLock. open() builds a
 * RecoveringHelper whose DatabaseHelper creates both tables on first use and, on a version change,
 * either recreates them empty or copies their rows into fresh tables; when opening throws, the
 * file is deleted and opening is tried once more.
 */
package com.uu.uunavi.biz.notice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.uu.uunavi.base.BaseApplication;
import com.uu.uunavi.biz.model.NoticeMessage;
import com.uu.uunavi.database.DatabaseOpener;
import com.uu.uunavi.util.storage.PathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 消息数据表操作类
 *
 */
public class MessageDatabase {
    private final String messageTable = "system_message";
    private final String lastTimeTable = "system_message_lasttime";
    private final int version = 1;
    /**
     * Created lazily by open() and replaced when the first open attempt throws.
     */
    private RecoveringHelper helper = null;
    /**
     * Serializes open, close and every query or update on the shared connection.
     */
    private ReentrantLock lock = new ReentrantLock();
    /**
     * Number of open() calls not yet matched by close(); close() shuts the connection only when it
     * is 1.
     */
    private int openCount = 0;
    /**
     * Shared connection, null until the first successful open().
     */
    private SQLiteDatabase database;
    private Context context;

    /**
     * Uses the application context, so the object can be built without passing a Context.
     */
    public MessageDatabase() {
        this.context = BaseApplication.appContext;
    }

    /**
     * 打开数据库，
     * 失败时删除数据库文件后重新打开
     */
    public void open() {
        this.lock.lock();
        try {
            // Counted even when opening fails, so each open() must still be followed by close().
            openCount++;

            if (this.helper == null) {
                // The file is named system_message, inside the download directory, at schema
                // version 1.
                this.helper = new RecoveringHelper(this.context, PathUtil.getDownloadDir() + File.separator + "system_message", null, version);
            }

            // Reopens after the outermost close() shut the connection, and skips the work while an
            // earlier unclosed open() keeps it open.
            if (this.database == null || !this.database.isOpen()) {
                try {
                    this.database = this.helper.getDatabase();
                } catch (Exception e) {
                    // A file that cannot be opened is treated as damaged, so deleting it makes the
                    // retry start from an empty database with fresh tables. An exception from the
                    // retry falls to the outer catch and leaves database as it was.
                    File fileRoot = new File(PathUtil.getDownloadDir() + File.separator + "system_message");
                    if (fileRoot.exists()) {
                        fileRoot.delete();
                    }
                    this.helper = new RecoveringHelper(this.context, PathUtil.getDownloadDir() + File.separator + "system_message", null, version);
                    this.database = this.helper.getDatabase();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * 关闭数据库
     */
    public void close() {
        this.lock.lock();
        try {
            // Only the outermost close() shuts the connection: two open() calls followed by two
            // close() calls close it on the second one.
            if (openCount == 1 && this.database != null && this.database.isOpen()) {
                this.database.close();
            }
            openCount--;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * 数据库是否可写
     * @return 是否可写
     */
    public boolean isWritable() {
        // Read without the lock; the locked writers call it only after taking the lock.
        return this.database != null && this.database.isOpen() && !this.database.isReadOnly();
    }

    /**
     * 向消息记录表中插入单条记录
     * @param msg 消息
     * @return true 插入成功, false 插入失败
     */
    public boolean insertMessage(NoticeMessage msg) {
        this.lock.lock();
        boolean result = false;
        try {
            // Returns false without inserting when open() did not produce a writable connection.
            if (!this.isWritable()) {
                return result;
            }
            if (msg != null) {
                ContentValues values = new ContentValues();
                values.put("title", msg.getTitle());
                values.put("context", msg.getContent());
                // New messages always start unread, with readFlag 0.
                values.put("readFlag", 0);
                values.put("time", msg.getTimestamp());
                this.database.insert(messageTable, null, values);
            }
            // A null message inserts nothing yet still reports true, and the row id returned by
            // insert is not checked.
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.lock.unlock();
        }
        return result;
    }

    /**
     * 获得最新消息时间
     * @return 最新消息时间
     */
    public double queryLastTime() {
        this.lock.lock();
        try {
            // Delegates to readLastTime, which the upgrade path also calls on the database that is
            // being opened.
            return readLastTime(this.database);
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Reads the newest time from the given database's last-time table; 0 with no row or on an
     * error.
     */
    private double readLastTime(SQLiteDatabase database) {
        double result = 0;
        try {
            // Sorted by time descending with a limit of one, so several rows still yield the
            // largest time.
            Cursor cursor = database.query(lastTimeTable, null, null, null, null, null, "time desc", "1");
            if (cursor != null) {
                // An empty table gives 0, the same value as a read error.
                result = (cursor.getCount() == 1 && cursor.moveToFirst()) ? cursor.getDouble(cursor.getColumnIndexOrThrow("time")) : 0;
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 按时间倒序查询消息记录表中的记录
     *
     * @param size 消息数量
     * @return 消息数组
     */
    public NoticeMessage[] queryMessages(int size) {
        this.lock.lock();
        String limit = Integer.toString(size);
        // The array has exactly size slots: with size 10 and 3 stored messages, slots 3 to 9 stay
        // null, so callers must skip nulls.
        NoticeMessage[] messages = new NoticeMessage[size];
        try {
            // LIMIT size keeps the row count within the array. With no open connection, the
            // exception is caught and an all-null array is returned.
            Cursor cursor = this.database.query(messageTable, null, null, null, null, null, "time DESC", limit);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int i = 0;
                    do {
                        String context = cursor.getString(cursor.getColumnIndexOrThrow("context"));
                        String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                        int readFlag = cursor.getInt(cursor.getColumnIndexOrThrow("readFlag"));
                        long time = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
                        // The id read back here is what deleteMessage and updateReadFlag match on.
                        int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));

                        messages[i] = new NoticeMessage();
                        messages[i].setContent(context);
                        messages[i].setTitle(title);
                        messages[i].setFlags(readFlag);
                        messages[i].setTimestamp(time);
                        messages[i].setMessageId(id);

                        i++;
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.lock.unlock();
        }
        return messages;
    }

    /***
     * 保存最新消息时间
     *
     * @param time
     *            最新消息时间
     */
    public boolean saveLastTime(double time) {
        this.lock.lock();
        try {
            if (!this.isWritable()) {
                return false;
            }
            // -1 marks an empty table, because autoincrement ids start at 1.
            int saveId = -1;
            // Only the first row is used, since this method and the rebuild keep the table at one
            // row.
            Cursor cursor = database.query(lastTimeTable, null, null, null,
                    null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst())
                    saveId = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                cursor.close();
            }

            ContentValues values = new ContentValues();
            values.put("time", time);

            if (saveId != -1) {
                // The time < ? condition stops the stored time from moving backwards: with 100
                // stored, saving 90 matches no row, leaves 100, and still returns true.
                database.update(lastTimeTable, values, "id =? and time < ?",
                        new String[]{String.valueOf(saveId), String.valueOf(time)});
            } else {
                database.insert(lastTimeTable, null, values);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            this.lock.unlock();
        }
        return true;
    }

    /**
     * 删除消息记录表中所有记录
     */
    public int deleteAllMessages() {
        this.lock.lock();
        try {
            if (!this.isWritable()) {
                return 0;
            }
            // Returns the number of deleted rows; 0 also covers a closed connection or an error.
            return this.database.delete(messageTable, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.lock.unlock();
        }
        return 0;
    }

    /**
     * 删除单条消息记录
     * @param msg 消息
     */
    public boolean deleteMessage(NoticeMessage msg) {
        this.lock.lock();
        boolean result = false;
        try {
            if (!this.isWritable()) {
                return result;
            }
            // Matches on the stored id only. When no such row exists, nothing is deleted and true
            // is still returned; a null message throws inside the try and yields false.
            database.delete(messageTable, "id=" + msg.getMessageId(), null);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.lock.unlock();
        }
        return result;
    }

    /**
     * 返回消息记录表总记录数
     *
     * @return 返回消息记录表总记录数
     */
    public int countMessages() {
        this.lock.lock();
        int count = 0;
        try {
            // count(*) yields a single row whose first column holds the total.
            String[] columns = {"count(*)"};
            Cursor cursor = database.query(messageTable, columns, null, null, null, null,
                    null);
            if (cursor != null) {
                // A missing row or an error leaves 0.
                count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.lock.unlock();
        }
        return count;
    }

    /**
     * 返回阅读标识对应的计数
     *
     * @param flags
     *            阅读标志
     * @return 条数
     */
    public int countByReadFlag(int flags) {
        this.lock.lock();
        int count = 0;
        try {
            String[] columns = {"count(*)"};
            // The flag is bound as text, and the column's integer affinity converts it before
            // comparing, so the value 1 matches rows with flag 1.
            Cursor cursor = database.query(messageTable, columns, "readFlag = ?", new String[]{String.valueOf(flags)},
                    null, null, null);
            if (cursor != null) {
                count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.lock.unlock();
        }
        return count;
    }

    /**
     * 更新消息读取标志位
     *
     * @param id
     *            消息ID
     * @param flags
     *            消息阅读标志
     * @return boolean
     */
    public boolean updateReadFlag(int id, int flags) {
        this.lock.lock();
        boolean result = false;
        try {
            if (!this.isWritable()) {
                return result;
            }
            ContentValues values = new ContentValues();
            values.put("readFlag", flags);
            // Returns true whenever no exception occurs, even if no row has the given id.
            this.database.update(messageTable, values, "id=?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        } finally {
            this.lock.unlock();
        }
        return true;
    }

    /**
     * 创建消息记录表
     * @param db SQliteDatabase对象
     */
    private void createMessageTable(SQLiteDatabase db) {
        // The message body goes in the column named context. time is REAL so fractional timestamps
        // fit, and AUTOINCREMENT keeps deleted ids from being reused.
        db.execSQL("create table " + messageTable + " (id integer primary key autoincrement,  title text not null, context text not null, readFlag integer not null, time real not null)");
    }

    /**
     * 创建消息时间标记表
     * @param db SQLiteDatabase对象
     */
    private void createLastTimeTable(SQLiteDatabase db) {
        // Holds the newest fetch time, kept to one row by saveLastTime and the rebuild.
        db.execSQL("create table " + lastTimeTable + " (id integer primary key autoincrement, time long not null)");
    }

    /**
     * 修复消息表
     *
     * @param database 数据库对象
     */
    private void rebuildMessageTable(SQLiteDatabase database) {
        // Copies all rows into memory, drops and recreates the table, then reinserts the rows. Ids
        // are not copied, so the rows get new autoincrement ids (newest first, lowest id), and an
        // id held from before the rebuild may no longer match.
        List<NoticeMessage> result = new ArrayList<NoticeMessage>();
        Cursor cursor = null;
        try {
            try {
                cursor = database.query(messageTable, null, null, null, null, null, "time DESC", null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            String context = cursor.getString(cursor.getColumnIndexOrThrow("context"));
                            String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                            int readFlag = cursor.getInt(cursor.getColumnIndexOrThrow("readFlag"));
                            long time = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
                            int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));

                            NoticeMessage item = new NoticeMessage();
                            item.setContent(context);
                            item.setTitle(title);
                            item.setFlags(readFlag);
                            item.setTimestamp(time);
                            item.setMessageId(id);
                            result.add(item);
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // 删表重建
                database.execSQL("drop table if exists " + messageTable);
                createMessageTable(database);

                // One transaction makes the batch of inserts commit together instead of one write
                // per row.
                database.beginTransaction();
                for (int i = 0; i < result.size(); i++) {
                    NoticeMessage msg = result.get(i);
                    ContentValues initValues = new ContentValues();
                    initValues.put("title", msg.getTitle());
                    initValues.put("context", msg.getContent());
                    initValues.put("readFlag", msg.getFlags());
                    initValues.put("time", msg.getTimestamp());
                    database.insert(messageTable, null, initValues);
                }
                database.setTransactionSuccessful();
                database.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 修复系统更新时间表
     *
     * @param database 数据库对象
     */
    private void rebuildLastTimeTable(SQLiteDatabase database) {
        // Keeps only the newest time, so several old rows collapse into one, and an empty or
        // unreadable table becomes a single row holding 0.
        double savedTime;
        try {
            savedTime = readLastTime(database);
            // 删表重建
            database.execSQL("drop table if exists " + lastTimeTable);
            createLastTimeTable(database);

            ContentValues values = new ContentValues();
            values.put("time", savedTime);
            database.insert(lastTimeTable, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates both tables for a new file and handles a version change; it is used through
     * RecoveringHelper.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context, String name,
                              SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createMessageTable(db);
            createLastTimeTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A lower new version discards all stored data; any other change copies existing rows
            // into newly created tables.
            if (oldVersion > newVersion) {
                db.execSQL("drop table if exists " + messageTable);
                db.execSQL("drop table if exists " + lastTimeTable);
                onCreate(db);
            } else {
                rebuildMessageTable(db);
                rebuildLastTimeTable(db);
            }
        }

    }

    /**
     * Passes the same arguments to the DatabaseOpener base and stores a DatabaseHelper built from
     * them in the inherited helper field.
     */
    private class RecoveringHelper extends DatabaseOpener {

        public RecoveringHelper(Context context, String name,
                                SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
            helper = new DatabaseHelper(context, name, factory, version);
        }

    }
}
