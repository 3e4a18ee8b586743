/*
 * Creates the SQLite schema for cached building data: one table, binarydata, that maps a text id
 * (the primary key) to a blob.
 */
package com.solvevel.uuindoor.datamanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataSQLiteHelper extends SQLiteOpenHelper {
    private static final int VERSION = 1;
    private String TAG = "DataSQLiteHelper--";

    public DataSQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created; every caller in UUIDDataManager
        // passes version 1.
        db.execSQL("create table binarydata(id varchar(10) primary key,data blob )");
        Log.i(TAG, "table is created");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs, so a higher version leaves the existing table and its rows as they are.
        Log.i(TAG, "table is updated");
    }
}
