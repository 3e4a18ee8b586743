/*
 * Keeps per-category input history in a JSON file on external storage, and reads one registration
 * setting from a SQLite file named userdata.db in the legacy storage folder. History ids are split
 * by category: category t owns ids t*100 through t*100+99, so save, read and delete each scan the
 * shared "history" array for that id range. Deleted or displaced entries stay in the array as
 * empty JSON objects, and later saves refill them. Every public operation takes the same
 * ReentrantLock. getRegisterInfo needs a prior open, and each open should be matched by a close.
 */
package com.uu.uunavi.biz.mine;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.uu.common.sqlite.SqliteHelperImple;
import com.uu.common.util.CopyFile;
import com.uu.common.util.DenotationUtil;
import com.uu.common.util.ExStorageFileConfig;
import com.uu.uunavi.biz.bo.HistoryDataInfoBo;
import com.uu.uunavi.biz.bo.HistoryDataResultBo;
import com.uu.uunavi.biz.bo.UserRegisterInfoBo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserDataDaoManager {
    private Context context;
    private SQLiteDatabase database;
    private MySqliteHelper helper = null;

    /**
     * One lock guards the database handle, openCount and every read-modify-write of the history
     * file, so two saves cannot interleave and lose an entry.
     */
    private ReentrantLock lock = new ReentrantLock();
    /**
     * Counts open calls not yet matched by close; only the close that sees 1 actually closes the
     * database.
     */
    private int openCount = 0;

    /**
     * Normalizes the history file at construction, so later reads find the android/verCode/history
     * layout.
     */
    public UserDataDaoManager() {
        resetHistoryFile();
    }

    /**
     * Builds a fresh helper for <legacy edb dir>/userdata.db on every call and swaps in its
     * database. If getDatabase returns null, the thrown exception is caught and printed, database
     * stays null and openCount is still incremented.
     */
    public final void open(Context c) {
        this.lock.lock();
        try {
            this.openCount += 1;
            this.context = c;
            SQLiteDatabase previous = this.database;
            this.helper = new MySqliteHelper(this.context,
                    ExStorageFileConfig.getLegacyEdbFile().getPath() + DenotationUtil.slash
                            + UserDataDaoManager.getDatabaseFileName());
            try {
                this.database = this.helper.getDatabase();
                if (this.database == null) {
                    throw new Exception();
                }
                // The old handle is closed only after a different, usable one has replaced it, so
                // a failed reopen leaves it untouched.
                if (previous != null && previous != this.database && previous.isOpen()) {
                    previous.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * The handle is closed only when openCount is 1 and the database is open; in every other case
     * only the counter drops, so nested open/close pairs keep the database open until the
     * outermost close.
     */
    public final void close() {
        this.lock.lock();
        try {
            if (this.openCount == 1 && this.database != null && this.database.isOpen()) {
                this.database.close();
                --this.openCount;
            } else {
                --this.openCount;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Keeps at most 20 entries for type 4096 and 5 for any other type. An input already present
     * only gets its time refreshed. Otherwise the new entry takes the lowest free id in the range,
     * or, when the category is at its limit, overwrites the oldest entry in place and keeps that
     * entry's id. Returns true once the file is rewritten; a missing file or missing keys resets
     * the history file and returns false.
     */
    public final boolean saveInput(int type, String input) {
        this.lock.lock();
        boolean result = false;
        // Id range for the category: type 2 gives 200 (inclusive) to 300 (exclusive).
        int counter1 = type * 100;
        int counter2 = counter1 + 100;
        try {
            int length = type == 4096 ? 20 : 5;
            File file = ExStorageFileConfig.getHistoryInputFile();
            String readFileText = CopyFile.readDecodedFileText(file);

            JSONObject rootJSONObject = new JSONObject(readFileText);

            JSONObject androidJSONObject = rootJSONObject.getJSONObject("android");
            JSONArray historyJSONArray = androidJSONObject.getJSONArray("history");

            List<UserInputInfo> userInputInfos = new ArrayList<UserInputInfo>();

            for (int x = 0; x < historyJSONArray.length(); x++) {

                JSONObject itemJSONObject = historyJSONArray.getJSONObject(x);

                // Matching entries are copied out and their fields stripped, leaving empty objects
                // that serve as free slots when the list is written back below.
                if (itemJSONObject.has("id") && itemJSONObject.getInt("id") >= counter1
                        && itemJSONObject.getInt("id") < counter2) {
                    UserInputInfo userInputInfo = new UserInputInfo();
                    userInputInfo.id = itemJSONObject.getInt("id");
                    userInputInfo.input = itemJSONObject.getString("input");
                    userInputInfo.time = itemJSONObject.getLong("time");
                    userInputInfos.add(userInputInfo);

                    itemJSONObject.remove("id");
                    itemJSONObject.remove("input");
                    itemJSONObject.remove("time");

                }
            }

            boolean modify = false;
            for (int y = 0; y < userInputInfos.size(); y++) {
                UserInputInfo userInputInfo = userInputInfos.get(y);
                // Exact string match; the first match wins and only its timestamp changes.
                if (userInputInfo.input.equals(input)) {
                    userInputInfo.time = System.currentTimeMillis();
                    modify = true;
                    break;
                }
            }

            if (!modify) {
                //找出可用的Id
                boolean assigned = false;
                // Example: with ids 200 and 201 in use for type 2, z = 202 is the first unused id.
                for (int z = counter1; z < counter2; z++) {
                    boolean used = false;
                    for (int y = 0; y < userInputInfos.size(); y++) {
                        if (z == userInputInfos.get(y).id) {
                            used = true;
                            break;
                        }
                    }
                    if (!used) {
                        counter1 = z;
                        assigned = true;
                        break;
                    }
                }
                // Reached only when all 100 ids of the range are taken; the id falls back to 0.
                if (!assigned) {
                    counter1 = 0;
                }

                if (userInputInfos.size() < length) {
                    UserInputInfo userInputInfo = new UserInputInfo();
                    userInputInfo.id = counter1;
                    userInputInfo.input = input;
                    userInputInfo.time = System.currentTimeMillis();
                    userInputInfos.add(userInputInfo);
                } else {
                    // compareTo orders by ascending time, so index 0 is the oldest entry. It is
                    // reused rather than appended, so the count stays at the limit.
                    Collections.sort(userInputInfos);

                    if (userInputInfos.size() > 0) {
                        UserInputInfo userInputInfo = userInputInfos.get(0);
                        userInputInfo.input = input;
                        userInputInfo.time = System.currentTimeMillis();
                        userInputInfos.set(0, userInputInfo);
                    }
                }

            }

            // Every collected entry, changed or not, goes into the first empty slot of the array.
            // A new object is appended only when no empty slot remains, so slots left empty by any
            // category's deletes are reused too.
            for (int y = 0; y < userInputInfos.size(); y++) {
                UserInputInfo userInputInfo = userInputInfos.get(y);
                boolean found = false;
                for (int x = 0; x < historyJSONArray.length(); x++) {
                    JSONObject itemJSONObject = historyJSONArray.getJSONObject(x);
                    if (itemJSONObject.has("id")) {
                        continue;
                    } else {
                        itemJSONObject.put("id", userInputInfo.id);
                        itemJSONObject.put("input", userInputInfo.input);
                        itemJSONObject.put("time", userInputInfo.time);
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    JSONObject itemJSONObject = new JSONObject();
                    itemJSONObject.put("id", userInputInfo.id);
                    itemJSONObject.put("input", userInputInfo.input);
                    itemJSONObject.put("time", userInputInfo.time);
                    historyJSONArray.put(itemJSONObject);
                }
            }

            // The whole root object is written back, so entries of other categories are kept.
            CopyFile.writeFileText(file, rootJSONObject.toString());

            result = true;
        } catch (Exception e) {
            resetHistoryFile();
        } finally {
            this.lock.unlock();
        }

        return result;
    }

    /**
     * Normalizes the file first. Then returns the entries in the category's id range as
     * HistoryDataInfoBo, with flag set to the id, name to the input, and amount to the time in
     * milliseconds as text. Items are sorted by HistoryDataInfoBo's own ordering and cut to at
     * most 5, and the result code is the number of items returned. On failure the file is reset
     * and the result is returned without items.
     */
    public final HistoryDataResultBo getHistory(int type) {
        this.lock.lock();

        resetHistoryFile();

        HistoryDataResultBo bo = new HistoryDataResultBo();

        try {
            int max = 5;
            int counter1 = type * 100;
            int counter2 = counter1 + 100;

            File file = ExStorageFileConfig.getHistoryInputFile();
            String readFileText = CopyFile.readDecodedFileText(file);
            JSONObject rootJSONObject = new JSONObject(readFileText);
            JSONObject androidJSONObject = rootJSONObject.getJSONObject("android");
            JSONArray historyJSONArray = androidJSONObject.getJSONArray("history");


            List<UserInputInfo> userInputInfos = new ArrayList<UserInputInfo>();

            for (int x = 0; x < historyJSONArray.length(); x++) {

                JSONObject itemJSONObject = historyJSONArray.getJSONObject(x);

                if (itemJSONObject.has("id") && itemJSONObject.getInt("id") >= counter1
                        && itemJSONObject.getInt("id") < counter2) {
                    UserInputInfo userInputInfo = new UserInputInfo();
                    userInputInfo.id = itemJSONObject.getInt("id");
                    userInputInfo.input = itemJSONObject.getString("input");
                    userInputInfo.time = itemJSONObject.getLong("time");
                    userInputInfos.add(userInputInfo);
                }
            }

            HistoryDataInfoBo[] itemArray = new HistoryDataInfoBo[userInputInfos
                    .size()];


            for (int x = 0; x < userInputInfos.size(); x++) {
                UserInputInfo userInputInfo = userInputInfos.get(x);
                itemArray[x] = new HistoryDataInfoBo();
                itemArray[x].setFlag(userInputInfo.id);
                itemArray[x].setName(userInputInfo.input);
                itemArray[x].setAmount(userInputInfo.time + "");
            }

            Arrays.sort(itemArray);

            // A type-4096 category may hold 20 entries, but only the first 5 after sorting are
            // returned here.
            if (max < itemArray.length) {
                itemArray = truncate(itemArray, max);
            }

            bo.setResultCode(itemArray.length);
            bo.setItems(itemArray);
        } catch (Exception e) {
            resetHistoryFile();
        } finally {
            this.lock.unlock();
        }
        return bo;
    }

    /**
     * Working copy of one history entry. compareTo orders by time ascending and never returns 0;
     * equal times compare as -1.
     */
    class UserInputInfo implements Comparable {
        int id;
        String input;
        long time;

        @Override
        public int compareTo(Object other) {
            UserInputInfo otherInfo = (UserInputInfo) other;
            if (this.time > otherInfo.time) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    /**
     * Returns the same array when it already fits; otherwise copies the first MAXCOUNT elements
     * into a new array. For example, 7 items with MAXCOUNT 5 keep indexes 0 to 4.
     */
    public static HistoryDataInfoBo[] truncate(HistoryDataInfoBo[] original,
                                               int MAXCOUNT) {
        HistoryDataInfoBo[] copy = original;
        if (original.length > MAXCOUNT) {
            copy = new HistoryDataInfoBo[MAXCOUNT];
            for (int i = 0; i < original.length; i++) {
                if (MAXCOUNT == i) {
                    break;
                }
                copy[i] = original[i];
            }
        }
        return copy;
    }

    /**
     * Clears every entry in the category's id range by stripping its fields, leaving empty objects
     * in place for saveInput to reuse, so the array never shrinks. Returns false and resets the
     * file on failure.
     */
    public final boolean deleteHistory(int type) {
        this.lock.lock();
        boolean result = false;
        int counter1 = type * 100;
        int counter2 = counter1 + 100;
        try {
            File file = ExStorageFileConfig.getHistoryInputFile();
            String readFileText = CopyFile.readDecodedFileText(file);
            JSONObject rootJSONObject = new JSONObject(readFileText);
            JSONObject androidJSONObject = rootJSONObject.getJSONObject("android");
            JSONArray historyJSONArray = androidJSONObject.getJSONArray("history");


            for (int x = 0; x < historyJSONArray.length(); x++) {
                JSONObject itemJSONObject = historyJSONArray.getJSONObject(x);
                if (itemJSONObject.has("id") && itemJSONObject.getInt("id") >= counter1
                        && itemJSONObject.getInt("id") < counter2) {
                    itemJSONObject.remove("id");
                    itemJSONObject.remove("input");
                    itemJSONObject.remove("time");
                }
            }

            CopyFile.writeFileText(file, rootJSONObject.toString());

            result = true;
        } catch (Exception e) {
            resetHistoryFile();
        } finally {
            this.lock.unlock();
        }
        return result;
    }

    /**
     * When the stored verCode is not 2, replaces the contents with an android object holding
     * verCode 2 and an empty history array. A read or parse failure, or a missing key, also leads
     * to that empty layout, while a file already at verCode 2 is rewritten unchanged. The
     * single-quoted literal is accepted by the org.json parser.
     */
    private static void resetHistoryFile() {
        try {
            File file = ExStorageFileConfig.getHistoryInputFile();
            String readFileText = CopyFile.readDecodedFileText(file);
            JSONObject rootJSONObject = new JSONObject(readFileText);
            JSONObject androidJSONObject = rootJSONObject.getJSONObject("android");

            int verCode = androidJSONObject.getInt("verCode");

            if (verCode != 2) {
                rootJSONObject = new JSONObject("{'android':{}}");
                androidJSONObject = rootJSONObject.getJSONObject("android");
                androidJSONObject.put("verCode", 2);
                androidJSONObject.put("history", new JSONArray());
            }

            CopyFile.writeFileText(
                    ExStorageFileConfig.getHistoryInputFile(),
                    rootJSONObject.toString());
        } catch (Exception e) {
            try {
                JSONObject rootJSONObject = new JSONObject("{'android':{}}");
                JSONObject androidJSONObject = rootJSONObject.getJSONObject("android");
                androidJSONObject.put("verCode", 2);
                androidJSONObject.put("history", new JSONArray());

                CopyFile.writeFileText(
                        ExStorageFileConfig.getHistoryInputFile(),
                        rootJSONObject.toString());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Takes the first row of table setting with type 8 and uses the third comma-separated field of
     * its value column as the account. Returns null when no database was opened or no row matches.
     * A value with fewer than three fields throws after the bo was created, so a bo without an
     * account is returned. The cursor is closed before the lock is released.
     */
    public final UserRegisterInfoBo getRegisterInfo() {
        this.lock.lock();
        UserRegisterInfoBo bo = null;
        try {
            String sql = "select * from setting where type = 8";
            Cursor cursor = this.database.rawQuery(sql, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        bo = new UserRegisterInfoBo();
                        String string = cursor.getString(cursor
                                .getColumnIndexOrThrow("value"));
                        String[] split = string.split(",");
                        bo.setAccount(split[2]);
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.lock.unlock();
        }
        return bo;
    }

    public static String getDatabaseFileName() {
        return "userdata.db";
    }

    /**
     * Passes the full file path and version 1 to SqliteHelperImple and installs a SqliteHelper as
     * its openHelper.
     */
    private class MySqliteHelper extends SqliteHelperImple {

        public MySqliteHelper(Context context, String path) {
            super(context, path, 1);
            this.openHelper = new SqliteHelper(context, path);
        }

    }

    /**
     * Uses the full file path as the database name, at version 1. onCreate creates no tables, so
     * the setting table is expected to exist in the file already; if it does not,
     * getRegisterInfo's query throws and the method returns null.
     */
    private class SqliteHelper extends SQLiteOpenHelper {

        public SqliteHelper(Context context, String baseDir) {
            super(context, baseDir, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int currentVersion) {
            System.out.println();
        }

    }
}
