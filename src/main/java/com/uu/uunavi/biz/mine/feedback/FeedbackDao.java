/*
 * Stores feedback records and one sync timestamp in a local SQLite file, opened under the external
 * feedback directory, behind a lazily created singleton. Callers call open() first, which builds
 * the helper and fills the shared database field that every other method reads, then call close()
 * once per open() so the connection closes only when the count drops back from one. One
 * ReentrantLock is taken by open, close and every query or update, so threads calling the same
 * instance take turns on the shared connection. Each read maps a cursor row column by column into
 * a FeedBackBo in the same crossed order that insert uses to write it, so a record reads back into
 * the same setters.
 */
package com.uu.uunavi.biz.mine.feedback;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.uu.common.sqlite.SqliteHelperImple;
import com.uu.common.util.DenotationUtil;
import com.uu.common.util.ExStorageFileConfig;
import com.uu.uunavi.biz.bo.FeedBackBo;
import com.uu.uunavi.ui.NormandyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Every data method goes straight to the database field, so it stays null until a successful
 * open(); a call made before that throws, which each method catches, printing the trace and
 * returning its failure value.
 */
public class FeedbackDao {

    /**
     * Read once, when the class is first loaded, from the application's static context; both
     * helpers are built with it.
     */
    private static Context context = NormandyApplication.appContext;

    /**
     * Least number of rows listRecent asks for, even when fewer records are unread.
     */
    private static int defaultLimit = 16;


    /**
     * 对象实例
     */
    private static FeedbackDao instance;

    /**
     * 当前打开连接数
     */
    private int openCount = 0;

    /**
     * 扩展数据库的访问类
     */
    private SQLiteDatabase database;

    /**
     * 数据库操作辅助类
     */
    private MySqliteHelper helper;

    /**
     * 锁
     */
    private ReentrantLock lock = new ReentrantLock();


    /**
     * 得到实例对象
     *
     * @return 实例对象
     */
    public static synchronized FeedbackDao getInstance() {
        // Created lazily on the first call, under the class lock; every later call returns the
        // same object.
        if (instance == null) {
            instance = new FeedbackDao();
        }
        return instance;
    }

    /**
     * 打开数据库连接
     *
     * @return 打开的连接状态 0:打开失败 1：只读 2：读写
     */
    public final int open() {
        // Stays 0 unless the connection turns out open and writable; the same value is returned on
        // every failure path.
        int flag = 0;
        lock.lock();
        try {
            // 应用已建立的连接数加1
            openCount++;
            // 创建信息本数据库
            if (helper == null) {
                // The database file is the feedback directory path, a slash, then the name
                // "feedback"; the helper is built only once and kept in the field for later opens.
                helper = new MySqliteHelper(context, ExStorageFileConfig
                        .getFeedbackEdbfDir().getPath()
                        + DenotationUtil.slash
                        + "feedback");
            }
            // 数据打开操作
            if (helper != null) {
                try {
                    // getDatabase comes from SqliteHelperImple; any exception from it leads to the
                    // recovery branch below.
                    database = helper.getDatabase();
                } catch (Exception e) {
                    // Recovery: the database file at the same path is deleted and a fresh helper
                    // is built over it, so a file that cannot be opened is replaced by a new empty
                    // database made through onCreate.
                    File oldFile = new File(ExStorageFileConfig
                            .getFeedbackEdbfDir().getPath()
                            + DenotationUtil.slash
                            + "feedback");
                    if (oldFile.exists()) {
                        oldFile.delete();
                    }
                    helper = new MySqliteHelper(context, ExStorageFileConfig
                            .getFeedbackEdbfDir().getPath()
                            + DenotationUtil.slash
                            + "feedback");
                    // The second attempt has no inner catch, so if it also throws, the outer catch
                    // prints the trace and open() returns 0.
                    database = helper.getDatabase();
                }
            }
            // A null database means no connection, so 0 is returned; openCount was still raised
            // above.
            if (database == null) {
                return flag;
            }

            if (database != null && database.isOpen()
                    && !database.isReadOnly()) {
                flag = 1;
            }

            // Example: an open writable connection sets flag to 1 and returns 2; an open read-only
            // one, or one not open, leaves flag 0 and returns 1.
            return (flag != 0) ? 2 : 1;
        } catch (Exception e) {
            e.printStackTrace();
            return flag;
        } finally {
            // Released on every path, including the early returns and the catch.
            lock.unlock();
        }
    }

    public final void close() {
        lock.lock();
        try {
            // The connection is closed only on the call that balances the first open(); earlier
            // calls just lower the count. With two opens, the first close() drops the count from 2
            // to 1 and the second closes the database.
            if (openCount == 1) {
                // 关闭数据库连接
                if (database != null && database.isOpen()) {
                    database.close();
                }
            }
            // 应用已建立的连接数减1
            openCount--;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    /**
     * 插入一条反馈信息
     *
     * @param feedback 信息对象
     * @return 返回插入成功，还是插入失败。
     */

    public final boolean insert(FeedBackBo feedback) {
        lock.lock();

        try {
            // 反馈表新增语句
            ContentValues values = new ContentValues();
            // Mapping kept by every reader below: content goes to the id column, type to status,
            // status to who, rating to type, resolved to read_flag, anonymous to audio_read_flag,
            // contact to content, latitude to local_time, longitude to server_time.
            values.put("id", feedback.getContent());
            values.put("status", feedback.getType());
            values.put("who", feedback.getStatus());
            values.put("type", feedback.getRating());
            values.put("read_flag", feedback.isResolved());
            values.put("audio_read_flag", feedback.isAnonymous());
            values.put("content", feedback.getContact());
            values.put("local_time", feedback.getLatitude());
            values.put("server_time", feedback.getLongitude());

            // SQLiteDatabase.insert returns -1 on failure, including a second row with the same
            // id, since that column is the primary key.
            long result = database.insert("feedback", null, values);
            // 判断插入数据是否成功。
            if (result != -1) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        finally {
            lock.unlock();
        }
    }

    /**
     * 删除所有的记录
     *
     * @return 删除了记录时返回true
     */
    public final boolean deleteAll() {
        lock.lock();
        try {
            // 删除表中所有记录
            int result = database.delete("feedback", null, null);
            // 判断删除是否成功
            if (result > 0) {
                // True only when at least one row was deleted, so an already empty table yields
                // false.
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        finally {
            lock.unlock();
        }
    }

    /**
     * 取得最新反馈信息</br>
     *
     * @return 最新反馈
     */

    public final ArrayList<FeedBackBo> listRecent() {

        // Errors come back as -1 from countUnread, and an empty table gives 0; both fall below the
        // floor.
        int count = countUnread();
        // Example: with 20 unread rows the limit is 20, so every unread record can appear; with 3
        // unread it stays 16.
        return listLatest(defaultLimit > count ? defaultLimit : count);
    }

    /**
     * 未读的条数
     *
     * @return 取未读的条数
     */
    private int countUnread() {
        // Counts rows whose read_flag equals 0; returns 0 when the cursor is null or empty and -1
        // on any exception.
        Cursor c = null;

        int i = 0;
        lock.lock();
        try {
            String[] colums = {"count(*)"};

            // 条件 where后面的字符串 (可选)
            String where = "read_flag = ?";

            // Bound as a string argument for the placeholder.
            String[] params = {"0"};

            c = database.query("feedback", colums, where, params,
                    null, null, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    i = c.getInt(0);
                }
            }
            return i;
        } catch (Exception e) {
            e.printStackTrace();
            // -1 marks failure so callers can tell it from an empty table; the finally block still
            // closes the cursor and unlocks.
            return -1;
        } finally {
            if (c != null) {
                c.close();
            }
            lock.unlock();
        }
    }

    /**
     * 反馈信息的条数
     *
     * @return 反馈信息的条数
     */
    public final int countAll() {
        Cursor c = null;

        int i = 0;
        lock.lock();
        try {
            String[] colums = {"count(*)"};

            // Same count as countUnread but with no filter; returns -1 on exception.
            c = database.query("feedback", colums, null, null, null,
                    null, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    i = c.getInt(0);
                }
            }
            return i;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (c != null) {
                c.close();
            }
            lock.unlock();
        }
    }

    /**
     * 取得反馈信息</br>
     *
     * @param id ID
     * @return 反馈信息
     */

    public final FeedBackBo getFeedback(String id) {
        lock.lock();
        Cursor c = null;
        FeedBackBo feedback = null;

        try {
            String where = "id = ?";

            String[] params = {id};

            // Null columns select every column; because id is the primary key, at most one row can
            // match.
            c = database.query("feedback", null, where, params, null,
                    null, null, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    feedback = new FeedBackBo();
                    // Reverse of the insert mapping: the id column goes to setContent, status to
                    // setType, who to setStatus, type to setRating, the two flags as ints to
                    // setResolved and setAnonymous, content to setContact, and the two time
                    // columns to setLatitude and setLongitude.
                    feedback.setContent(c.getString(c
                            .getColumnIndexOrThrow("id")));
                    feedback.setType(c.getInt(c
                            .getColumnIndexOrThrow("status")));
                    feedback.setStatus(c.getInt(c
                            .getColumnIndexOrThrow("who")));
                    feedback.setRating(c.getInt(c
                            .getColumnIndexOrThrow("type")));
                    feedback.setResolved(c.getInt(c
                            .getColumnIndexOrThrow("read_flag")));
                    feedback.setAnonymous(c.getInt(c
                            .getColumnIndexOrThrow("audio_read_flag")));
                    feedback.setContact(c.getString(c
                            .getColumnIndexOrThrow("content")));
                    feedback.setLatitude(c.getDouble(c
                            .getColumnIndexOrThrow("local_time")));
                    feedback.setLongitude(c.getDouble(c
                            .getColumnIndexOrThrow("server_time")));

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            lock.unlock();
        }
        // Null when no row has this id or when the query threw.
        return feedback;
    }

    /**
     * 取得最新反馈信息</br>
     *
     * @param limit 前m条
     * @return 最新反馈（最近m条）
     */

    public final ArrayList<FeedBackBo> listLatest(int limit) {
        lock.lock();

        ArrayList<FeedBackBo> list = new ArrayList<FeedBackBo>();

        Cursor c = null;

        try {
            String orderBy = "local_time DESC";
            // SQLite's "offset,count" form: "0,16" skips nothing and returns at most 16 rows.
            String limits = "0," + limit;

            // Rows come newest first by the local_time column, which insert fills from the
            // latitude value.
            c = database.query("feedback", null, null, null, null,
                    null, orderBy, limits);

            if (c != null) {
                // moveToNext on a fresh cursor starts at the first row, so an empty result leaves
                // the list empty.
                while (c.moveToNext()) {
                    FeedBackBo feedback = new FeedBackBo();
                    feedback.setContent(c.getString(c
                            .getColumnIndexOrThrow("id")));
                    feedback.setType(c.getInt(c
                            .getColumnIndexOrThrow("status")));
                    feedback.setStatus(c.getInt(c
                            .getColumnIndexOrThrow("who")));
                    feedback.setRating(c.getInt(c
                            .getColumnIndexOrThrow("type")));
                    feedback.setResolved(c.getInt(c
                            .getColumnIndexOrThrow("read_flag")));
                    feedback.setAnonymous(c.getInt(c
                            .getColumnIndexOrThrow("audio_read_flag")));
                    feedback.setContact(c.getString(c
                            .getColumnIndexOrThrow("content")));
                    feedback.setLatitude(c.getDouble(c
                            .getColumnIndexOrThrow("local_time")));
                    feedback.setLongitude(c.getDouble(c
                            .getColumnIndexOrThrow("server_time")));

                    list.add(feedback);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            lock.unlock();
        }
        // Returns an empty list, never null, when nothing matched or the query failed; on a
        // failure part way, the rows already read are kept.
        return list;
    }

    /**
     * 修改内容。
     *
     * @param content 新内容
     * @param id      记录ID
     * @return 修改了记录时返回true
     */
    public final boolean updateContent(String content, String id) {
        lock.lock();
        try {
            ContentValues values = new ContentValues();
            values.put("content", content);
            // Changes the content column, which readers load through setContact; false when no row
            // has this id.
            int result = database.update("feedback", values,
                    "id =?", new String[]{id});
            if (result > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        finally {
            lock.unlock();
        }
    }

    /**
     * 标记所有的消息为已读
     *
     * @return 修改了记录时返回true
     */

    public final boolean markAllRead() {
        lock.lock();
        try {
            ContentValues values = new ContentValues();
            // Put as a Boolean; the rows picked are those with read_flag equal to 0.
            values.put("read_flag", true);

            String where = "read_flag = ?";
            String[] params = {"0"};

            // Only unread rows are touched, so a second call with nothing unread returns false.
            int result = database.update("feedback", values, where,
                    params);
            if (result > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        finally {
            lock.unlock();
        }
    }

    /**
     * 标记音频文件为已读
     *
     * @param id 记录ID
     * @return 修改了记录时返回true
     */

    public final boolean markAudioRead(String id) {
        lock.lock();
        try {
            ContentValues values = new ContentValues();
            // audio_read_flag is the column that readers load through setAnonymous.
            values.put("audio_read_flag", true);

            String where = "id=?";
            String[] params = {id};

            // Matches by the primary key, so at most one row changes; true only when it exists.
            int result = database.update("feedback", values, where,
                    params);
            if (result > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        finally {
            lock.unlock();
        }
    }

    /**
     * 修改记录状态
     *
     * @param status 新状态
     * @param id     记录ID
     * @return 修改了记录时返回true
     */

    public final boolean updateStatus(int status, String id) {
        lock.lock();
        try {
            ContentValues values = new ContentValues();
            // Writes the status column, which readers load through setType, not through setStatus.
            values.put("status", status);

            int result = database.update("feedback", values,
                    "id = ?", new String[]{id});
            if (result > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        finally {
            lock.unlock();
        }
    }

    /**
     * 取得timestamp
     *
     * @return 成功时返回timestamp
     */
    public final double getTimestamp() {
        Cursor cursor = null;

        lock.lock();
        try {
            double timeStamp = 0;
            // Reads the timestamp table with no filter; saveTimestamp below keeps at most one row
            // there after its first insert.
            cursor = database.query("timestamp", null, null, null,
                    null, null, null, null);

            // A value is read only when exactly one row exists; an empty table, or more than one
            // row, returns 0.
            if (cursor != null && cursor.getCount() == 1
                    && cursor.moveToFirst()) {
                timeStamp = cursor.getDouble(cursor
                        .getColumnIndexOrThrow("timestamp"));
            }

            return timeStamp;
        } catch (Exception e) {
            e.printStackTrace();
            // -1 signals an exception, separate from the 0 returned when no single row exists.
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            lock.unlock();
        }
    }

    /**
     * 保存timestamp，已有记录时仅在新值更大时更新
     *
     * @return 插入或更新成功时返回true
     */
    public final boolean saveTimestamp(double timestamp) {
        Cursor cursor = null;

        lock.lock();
        try {
            // Only the first row's id is used to decide between update and insert.
            cursor = database.query("timestamp", null, null,
                    null, null, null, null);
            int id = -1;
            if (cursor != null) {
                // id stays -1 when the table is empty, which sends control to the insert branch.
                if (cursor.moveToFirst()) {
                    id = cursor.getInt(cursor
                            .getColumnIndexOrThrow("id"));
                }
            }
            ContentValues values = new ContentValues();
            values.put("timestamp", timestamp);
            if (id != -1) {
                // Conditional update: the row changes only if its stored value is smaller.
                // Example: stored 100 and new 120 updates it and returns true; stored 100 and new
                // 90 matches no row and returns false, leaving 100.
                int result = database.update("timestamp", values,
                        "id =? and timestamp < ?", new String[]{String.valueOf(id),
                                String.valueOf(timestamp)});
                if (result > 0) {
                    return true;
                } else {
                    return false;
                }
            } else {

                // First save: a row is added whose id SQLite assigns through autoincrement.
                long result = database.insert("timestamp", null,
                        values);
                // 判断插入数据是否成功。
                if (result != -1) {
                    return true;
                } else {
                    return false;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            lock.unlock();
        }
    }

    /**
     * 把满足state1状态的记录的状态改为state2
     *
     * @param state1 旧状态
     * @param state2 新状态
     * @return 修改了记录时返回true
     */
    public final boolean replaceStatus(int state1, int state2) {
        lock.lock();
        try {
            ContentValues values = new ContentValues();
            values.put("status", state2);

            // Moves every row whose status equals state1 to state2 in one statement; false when no
            // row had state1.
            int result = database.update("feedback", values,
                    "status = ?",
                    new String[]{String.valueOf(state1)});
            if (result > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        finally {
            lock.unlock();
        }
    }

    /**
     * 取得最后的记录时间</br>
     *
     * @return -1:表示失败
     */
    public final double getLastLocalTime() {
        Cursor c = null;

        double time = 0;
        lock.lock();
        try {
            // Largest local_time over all rows, read from the single result row.
            String[] colums = {"max(local_time)"};

            c = database.query("feedback", colums, null, null, null,
                    null, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    time = c.getDouble(0);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // -1 on exception; otherwise the maximum read from the cursor, or 0 when the cursor
            // was null or empty.
            return -1;
        } finally {
            if (c != null) {
                c.close();
            }
            lock.unlock();
        }
        return time;
    }

    /**
     * 取得未读的消息.
     *
     * @return 返回未读消息数组.
     */
    public final ArrayList<FeedBackBo> listUnread() {
        lock.lock();

        ArrayList<FeedBackBo> list = new ArrayList<FeedBackBo>();

        Cursor c = null;

        try {
            String order = "local_time DESC";
            String where = "read_flag = ?";

            String[] params = {"0"};

            // Unread rows only, newest first, with no row limit, unlike listLatest.
            c = database.query("feedback", null, where, params, null,
                    null, order, null);

            if (c != null) {
                while (c.moveToNext()) {
                    FeedBackBo feedback = new FeedBackBo();
                    feedback.setContent(c.getString(c
                            .getColumnIndexOrThrow("id")));
                    feedback.setType(c.getInt(c
                            .getColumnIndexOrThrow("status")));
                    feedback.setStatus(c.getInt(c
                            .getColumnIndexOrThrow("who")));
                    feedback.setRating(c.getInt(c
                            .getColumnIndexOrThrow("type")));
                    feedback.setResolved(c.getInt(c
                            .getColumnIndexOrThrow("read_flag")));
                    feedback.setAnonymous(c.getInt(c
                            .getColumnIndexOrThrow("audio_read_flag")));
                    feedback.setContact(c.getString(c
                            .getColumnIndexOrThrow("content")));
                    feedback.setLatitude(c.getDouble(c
                            .getColumnIndexOrThrow("local_time")));
                    feedback.setLongitude(c.getDouble(c
                            .getColumnIndexOrThrow("server_time")));

                    list.add(feedback);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            lock.unlock();
        }
        return list;
    }

    /**
     * 按类型取得反馈信息.
     *
     * @param types 类型
     * @return 返回满足类型的反馈信息
     */
    public final ArrayList<FeedBackBo> listByTypes(int... types) {
        // The lock is taken before the argument checks, so both early returns below unlock it by
        // hand before leaving.
        lock.lock();

        ArrayList<FeedBackBo> list = new ArrayList<FeedBackBo>();
        if (types == null) {
            lock.unlock();
            return list;
        }

        if (types.length == 0) {
            lock.unlock();
            return list;
        }
        // Builds a comma list from the ints. Example: types {2, 5} gives "2,5," and then "2,5"
        // after the final comma is cut.
        String typeStr = "";
        for (int i = 0; i < types.length; i++) {
            typeStr = typeStr + types[i] + ",";
        }
        typeStr = typeStr.substring(0, typeStr.length() - 1);
        Cursor c = null;
        try {

            String order = "local_time ASC";
            // The values go into the SQL text rather than as bound arguments; they can only be
            // ints, since types is an int array.
            String where = "type in (" + typeStr + ")";

            // Filters on the type column, which insert fills from the rating; results run oldest
            // first by local_time.
            c = database.query("feedback", null, where, null, null,
                    null, order, null);

            if (c != null) {
                while (c.moveToNext()) {
                    FeedBackBo feedback = new FeedBackBo();
                    feedback.setContent(c.getString(c
                            .getColumnIndexOrThrow("id")));
                    feedback.setType(c.getInt(c
                            .getColumnIndexOrThrow("status")));
                    feedback.setStatus(c.getInt(c
                            .getColumnIndexOrThrow("who")));
                    feedback.setRating(c.getInt(c
                            .getColumnIndexOrThrow("type")));
                    feedback.setResolved(c.getInt(c
                            .getColumnIndexOrThrow("read_flag")));
                    feedback.setAnonymous(c.getInt(c
                            .getColumnIndexOrThrow("audio_read_flag")));
                    feedback.setContact(c.getString(c
                            .getColumnIndexOrThrow("content")));
                    feedback.setLatitude(c.getDouble(c
                            .getColumnIndexOrThrow("local_time")));
                    feedback.setLongitude(c.getDouble(c
                            .getColumnIndexOrThrow("server_time")));

                    list.add(feedback);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            lock.unlock();
        }
        return list;
    }

    /**
     * 修改记录的服务器时间</br>
     *
     * @param id        id
     * @param timestamp timestamp
     * @return 返回处理结果
     */

    public final boolean updateServerTime(double timestamp, String id) {
        lock.lock();
        try {
            ContentValues values = new ContentValues();
            // server_time is the column that readers load through setLongitude.
            values.put("server_time", timestamp);

            int result = database.update("feedback", values,
                    "id = ?", new String[]{id});
            if (result > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        finally {
            lock.unlock();
        }
    }

    /**
     * 数据库操作辅助类
     *
     */
    private class MySqliteHelper extends SqliteHelperImple {
        /**
         * Wraps the file name in SqliteHelperImple with version 1 and installs a myDbHelper as its
         * inherited openHelper.
         */
        public MySqliteHelper(Context context, String name) {
            super(context, name, 1);
            // Setting openHelper here means the table creation below runs for this file.
            openHelper = new myDbHelper(context, name);
        }
    }

    private class myDbHelper extends SQLiteOpenHelper {

        public myDbHelper(Context context, String name) {
            // Version 1 with the default cursor factory.
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The id column is text and the primary key, so duplicate ids are refused on insert;
            // every column is not null.
            db.execSQL("create table feedback ("
                    + "id text not null primary key, "
                    + " status integer not null, "
                    + " who integer not null, "
                    + " type integer not null, "
                    + " read_flag boolean not null, "
                    + " audio_read_flag boolean not null, "
                    + " content text not null, "
                    + " local_time real not null, "
                    + " server_time real not null) ");
            // A separate table for the single sync timestamp, with an autoincrement integer id.
            db.execSQL("create table timestamp ("
                    + "id integer primary key autoincrement, "
                    + "  timestamp real not null)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Both tables are dropped and rebuilt only when oldVersion is greater than newVersion;
            // in any other case the call changes nothing.
            if (oldVersion > newVersion) {
                db.execSQL("drop table if exists feedback");
                db.execSQL("drop table if exists timestamp");
                onCreate(db);
            }
        }
    }

}
