/*
 * Downloads per-building binary data over HTTP, caches it in the SQLite table binarydata keyed by
 * building id, and reads it back as UUINTeleData. Each database method opens a new
 * DataSQLiteHelper on Constant.CONTEXT, so that context must be set first, and closes the database
 * before it returns. downloadBuilding fetches on the calling thread and reports the outcome to
 * downloadListener. DataTask runs a similar fetch on a background thread behind a progress dialog.
 * savetoSQLite instead copies a file that the system DownloadManager has already finished.
 * selectBybuildingId, getBuildingDataBy and removeBuilding look up or drop a single id.
 */
package com.solvevel.uuindoor.datamanager;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.solvevel.uuindoor.constant.Constant;
import com.solvevel.uuindoor.elementbean.UUINTeleViewBuilding;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

public class UUIDDataManager {

    /**
     * downloadBuilding calls exactly one of didDownloadSuccess or didDownloadFailure per call, on
     * the thread that called it, and passes the building id as msg.
     */
    public interface UUIDDownloadListener {
        public void startDownloadSuccess(UUIDDataManager downloadManager, String msg);

        public void didDownloadSuccess(UUIDDataManager downloadManager, String msg, boolean isSuccess);

        public void didDownloadFailure(UUIDDataManager downloadManager, String msg, String error);
    }

    /**
     * Inserted into the download URL between the host and "/view/", so changing it changes the
     * server path that is fetched.
     */
    public final String TELEVIEW_VERSION_CODE = "16q3v1";
    /**
     * Must be set before downloadBuilding, which calls it after every attempt.
     */
    public UUIDDownloadListener downloadListener;

    private String dataPath;
    private DownloadManager downloadManager;
    /**
     * savetoSQLite compares this with each DownloadManager row id to find the finished file.
     */
    private int downloadId;
    private String key;
    private UUINTeleViewBuilding defaultBuilding;
    /**
     * DataTask stores its download under this id; it never takes the id from the URL it fetches.
     */
    private String buildingId = "90113266";


    public void initData() {
        if (dataPath != null) {

        }

    }

    public UUINTeleViewBuilding getDrawDataByBuilding(String buildingId) {
        return null;
    }

    /**
     * 得到TeleBuildData用于初始化缓存
     *
     * @return
     */
    public UUINTeleData getBuildingDataBy(String buildingId) {
        // Returned even when no row matches, so the caller gets an object whose id and data were
        // never set, not null.
        UUINTeleData data = new UUINTeleData();
        // Name "uuindoor" and version 1 match every other helper here, so all methods share one
        // database file.
        DataSQLiteHelper helper = new DataSQLiteHelper(Constant.CONTEXT, "uuindoor", null, 1);
        SQLiteDatabase database = helper.getReadableDatabase();
        //查询获得游标
        Cursor cursor = database.rawQuery("select * from binarydata where id = ?", new String[]{buildingId});
        //判断游标是否为空
        try {
            // id is the primary key, so at most one row matches and one moveToNext is enough.
            if (cursor.moveToNext()) {
                //遍历游标
                String id = cursor.getString(cursor.getColumnIndex("id"));
                data.setId(id);
                byte[] bytearray_data = cursor.getBlob(cursor.getColumnIndex("data"));
                data.setData(bytearray_data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after the catch too, so the cursor and database are closed on both paths.
            cursor.close();
            database.close();
        }
        return data;
    }


    /**
     * 下载数据
     *
     * @param buildingId
     * @return 成功返回0，失败返回1
     */
    public int downloadBuilding(String buildingId) {
        // Starts true, so a response outside 2xx, which skips the body, still ends in the failure
        // branch.
        boolean dowm_bool = true;
        int error = 0;
        SQLiteDatabase database = null;
        HttpURLConnection httpCon = null;
        InputStream in = null;
        try {
            // The URL is the host from dataHost, then the version code, "/view/" and the building
            // id.
            String remote_curResUrl = dataHost() + TELEVIEW_VERSION_CODE + "/view/" + buildingId;
            URL url = new URL(remote_curResUrl);

            httpCon = (HttpURLConnection) url.openConnection();
            in = httpCon.getInputStream();
            if (httpCon.getResponseCode() >= 200 && httpCon.getResponseCode() < 300) {
                int fileSize = httpCon.getContentLength();
                // A length of 0, or -1 when the server sends no length, takes the failure path.
                if (fileSize <= 0) {
                    dowm_bool = true;
                    throw new IOException("file is null");
                } else {
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    byte[] chunk = new byte[8192];
                    int total = 0;
                    int number = 0;
                    // Reads at most fileSize bytes in slices of up to 8192. For fileSize 20000 the
                    // reads ask for 8192, 8192, then 3616. An early end of stream stops the loop
                    // with fewer bytes.
                    while (total < fileSize && (number = in.read(chunk, 0, Math.min(chunk.length, fileSize - total))) != -1) {
                        buffer.write(chunk, 0, number);
                        total = total + number;
                    }
                    byte[] data = buffer.toByteArray();
                    // Cleared before the database write; an exception during the write still
                    // reaches the catch, which sets it back to true.
                    dowm_bool = false;
                    UUINTeleData build = new UUINTeleData();
                    build.setData(data);
                    build.setId(buildingId);
                    DataSQLiteHelper helper = new DataSQLiteHelper(Constant.CONTEXT, "uuindoor", null, 1);
                    database = helper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("id", buildingId);
                    values.put("data", data);
                    //删除该楼已有的数据
                    String deleteSql = "delete from binarydata where id = ?";
                    // Deleting first keeps one row per building, because insert on an existing
                    // primary key returns -1 instead of replacing the row.
                    database.execSQL(deleteSql, new Object[]{buildingId});
                    //插入值
                    database.insert("binarydata", null, values);
                }
            }
        } catch (Exception e) {
            dowm_bool = true;
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (httpCon != null) {
                httpCon.disconnect();
            }
            if (database != null) {
                database.close();
            }
        }
        // The listener runs after the finally block, so the stream, connection and database are
        // already closed when it is told the outcome.
        if (dowm_bool) {
            error = 1;
            downloadListener.didDownloadFailure(this, buildingId, "error");
        } else {
            downloadListener.didDownloadSuccess(this, buildingId, true);
        }
        return error;
    }


    /**
     * The data host: the setting server_base_url (the system property of that name, else the
     * asset config/config.properties) with /indoor/ when set, else http://indoor.example/.
     */
    private static String dataHost() {
        // If the asset can't be read, the error is only printed and properties stays empty, so the
        // system property or the default host decides.
        Properties properties = new Properties();
        try {
            InputStream in = Constant.CONTEXT.getAssets().open("config/config.properties");
            properties.load(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For a base value B the result is B followed by "/indoor/", so the version code is
        // appended directly after that slash.
        String base = System.getProperty("server_base_url", properties.getProperty("server_base_url", ""));
        return base.isEmpty() ? "http://indoor.example/" : base + "/indoor/";
    }

    /**
     * 保存数据
     */
    public void savetoSQLite(String id) {

        // A null or empty id stores nothing.
        if (id == null || id.equals("")) {
            return ;
        }

        DownloadManager.Query query = new DownloadManager.Query();
        if (downloadManager == null) {
            downloadManager = (DownloadManager) Constant.CONTEXT.getSystemService(Context.DOWNLOAD_SERVICE);
        }
        // An empty Query matches every download, so the loop scans all rows for the one matching
        // downloadId.
        Cursor result = downloadManager.query(query);
        String dataPath = null;
        while (result.moveToNext()) {
            // The download id is read as text and parsed as an int before the comparison.
            if (Integer.parseInt(result.getString(result.getColumnIndex(DownloadManager.COLUMN_ID))) == downloadId) {
                //local_uri 形如 file:///...，后面截去 "file://" 前缀得到本地路径
                dataPath = result.getString(result.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                break;
            }
        }
        File file = null;
        // dataPath stays null when no row matches downloadId.
        if (dataPath != null) {
            file = new File(dataPath.substring(7, dataPath.length()));
        }
        try {
            InputStream in = new FileInputStream(file);
            // Guards the cast below: a length of Integer.MAX_VALUE or more can't size a byte
            // array.
            if (file.length() >= Integer.MAX_VALUE) {
                throw new IOException("文件路径错误");
            }
            byte[] data = new byte[(int) file.length()];
            int total = 0;
            int number = 0;
            // read may return fewer bytes than asked, so the offset advances until the array is
            // full or the stream ends.
            while (total < data.length && (number = in.read(data, total, data.length - total)) != -1) {
                total = total + number;
            }

            DataSQLiteHelper helper = new DataSQLiteHelper(Constant.CONTEXT, "uuindoor", null, 1);
            SQLiteDatabase database = helper.getWritableDatabase();
            //清空binarydata表
            String deleteSql = "delete from binaryData";
            // SQLite table names ignore case, so this empties binarydata. After the insert only
            // this id is stored, unlike downloadBuilding, which replaces only the same id.
            database.execSQL(deleteSql);
            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("data", data);
            //插入值
            database.insert("binarydata", null, values);
            database.close();
            in.close();
            helper.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            result.close();
        }
    }

    /**
     * 去数据库查看是否存在这个楼
     */
    public boolean selectBybuildingId(String buildingId) {
        DataSQLiteHelper helper = new DataSQLiteHelper(Constant.CONTEXT, "uuindoor", null, 1);
        SQLiteDatabase database = helper.getWritableDatabase();
        //查询获得游标
        Cursor cursor = database.rawQuery("select * from binarydata where id = ?",
                new String[]{String.valueOf(buildingId)});
        //判断游标是否为空
        try {
            if (cursor.moveToNext()) {
                // Returning inside try still runs finally, so the cursor and database are closed.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            database.close();
        }
        return false;
    }

    /**
     * 删除数据
     */
    public int removeBuilding(String buildingID) {
        DataSQLiteHelper helper = new DataSQLiteHelper(Constant.CONTEXT, "uuindoor", null, 1);
        SQLiteDatabase database = helper.getReadableDatabase();
        //查询获得游标
        Cursor cursor = database.rawQuery("select * from binarydata where id = ?", new String[]{buildingID});
        //判断游标是否为空
        try {
            // The delete runs only when the id is stored; the method returns 0 either way.
            if (cursor.moveToNext()) {
                database.execSQL("delete from binarydata where id = ?", new Object[]{buildingID});

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            database.close();
        }
        return 0;
    }

    public int removeAllBuildings() {
        DataSQLiteHelper helper = new DataSQLiteHelper(Constant.CONTEXT, "uuindoor", null, 1);
        SQLiteDatabase database = helper.getReadableDatabase();
        database.close();
        return 0;
    }


    /**
     * Downloads the first URL passed to execute on a background thread while a dialog that can't
     * be cancelled shows progress, then stores the bytes under the manager's buildingId field.
     */
    class DataTask extends AsyncTask<URL, Integer, String> {
        ProgressDialog pd;
        Context ctx;

        /**
         * Grows by 3 per chunk and ignores the content length: after 100 chunks of up to 1024
         * bytes the bar shows 300.
         */
        int pdnum = 0;

        public DataTask(Context ctx) {
            this.ctx = ctx;
        }

        protected String doInBackground(URL... params) {
            boolean b = true;
            HttpURLConnection urlConnection = null;
            InputStream input = null;
            try {
                urlConnection = (HttpURLConnection) params[0].openConnection();

                input = urlConnection.getInputStream();
                int contentLength = urlConnection.getContentLength();
                // Only -1 (unknown length) is rejected here. A length of 0 skips the loop and
                // stores an empty array on a 2xx code.
                if (contentLength < 0) {
                    throw new IOException("file is null");
                }
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[1024];
                int len;
                int off = 0;

                // The same bounded read as downloadBuilding, in slices of up to 1024 bytes,
                // publishing progress after each slice.
                while (off < contentLength && (len = input.read(chunk, 0, Math.min(chunk.length, contentLength - off))) != -1) {
                    buffer.write(chunk, 0, len);
                    off += len;
                    pdnum += 3;
                    this.publishProgress(pdnum);

                }
                byte[] data = buffer.toByteArray();

                // The body is read before the code is checked; a code outside 200–299 skips the
                // database write and makes the result "0".
                if (urlConnection.getResponseCode() >= 200 && urlConnection.getResponseCode() < 300) {
                    UUINTeleData build = new UUINTeleData();
                    build.setData(data);
                    build.setId(buildingId);

                    DataSQLiteHelper helper = new DataSQLiteHelper(Constant.CONTEXT, "uuindoor", null, 1);
                    SQLiteDatabase database = helper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("id", buildingId);
                    values.put("data", data);

                    //删除该楼已有的数据
                    String deleteSql = "delete from binarydata where id = " + buildingId + ";";
                    database.execSQL(deleteSql);
                    //插入值
                    database.insert("binarydata", null, values);
                    //关闭数据库
                    database.close();
                } else {
                    b = false;
                }

            } catch (Exception e) {
                Log.e("", String.valueOf(e.getMessage()));
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            // "0" means the response code was outside 2xx; onPostExecute doesn't use the value.
            if (b) {
                return "1";
            } else {
                return "0";
            }
        }

        /**
         * Runs on the UI thread before doInBackground, so ctx must be able to show a dialog
         * window.
         */
        @Override
        protected void onPreExecute() {
            //执行前显示提示

            pd = new ProgressDialog(ctx);
            pd.setTitle("下载进度");
            pd.setMessage("正在下载，请等待!");
            // The maximum is fixed and not taken from the content length, so 167 chunks (501)
            // already fill the bar.
            pd.setMax(500);
            pd.setCancelable(false);
            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pd.setIndeterminate(false);

            pd.show();
        }

        /**
         * Dismisses the dialog whatever the result string says.
         */
        @Override
        protected void onPostExecute(String result) {
            //执行后取消显示
            pd.dismiss();
        }

        /**
         * Runs on the UI thread with each value that doInBackground passes to publishProgress.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
            //更新进度
            pd.setProgress(values[0]);

        }
    }
}
