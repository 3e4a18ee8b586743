/*
 * Opens the entity database through a SQLiteOpenHelper and builds one DAO per entity table, all
 * sharing one SQLiteDatabase handle. The context constructor opens or creates the writable
 * database, and both tables are created on first open; the other constructor takes a database that
 * is already open.
 */
package com.uu.uunavi.biz.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the app's entity database and one DAO per entity table.
 */
public class DaoSession {

    public static final String DB_NAME = "uunavi-db";
    private static final int SCHEMA_VERSION = 1;

    private final CarNumEntityDao carNumEntityDao;
    private final FavoriteEntityDao favoriteEntityDao;

    public DaoSession(Context context) {
        this(new OpenHelper(context).getWritableDatabase());
    }

    public DaoSession(SQLiteDatabase db) {
        carNumEntityDao = new CarNumEntityDao(db);
        favoriteEntityDao = new FavoriteEntityDao(db);
    }

    public CarNumEntityDao getCarNumEntityDao() {
        return carNumEntityDao;
    }

    public FavoriteEntityDao getFavoriteEntityDao() {
        return favoriteEntityDao;
    }

    private static class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            super(context, DB_NAME, null, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CarNumEntityDao.CREATE_SQL);
            db.execSQL(FavoriteEntityDao.CREATE_SQL);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Both CREATE statements use IF NOT EXISTS, so an upgrade keeps existing tables and
            // their rows and adds only a table that is missing.
            onCreate(db);
        }
    }
}
