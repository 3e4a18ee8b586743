package com.uu.uunavi.biz.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and deletes the rows of one entity table. Each row is keyed by its "_id" column.
 */
public abstract class AbstractDao<T> {

    protected final SQLiteDatabase db;
    private final String tableName;

    protected AbstractDao(SQLiteDatabase db, String tableName) {
        this.db = db;
        this.tableName = tableName;
    }

    protected abstract T readEntity(Cursor cursor);

    protected abstract Long getKey(T entity);

    public QueryBuilder<T> queryBuilder() {
        return new QueryBuilder<T>(this);
    }

    /**
     * An entity without a key was never stored, so nothing is deleted for it.
     */
    public void delete(T entity) {
        Long key = getKey(entity);
        if (key == null) {
            return;
        }
        db.delete(tableName, "_id = ?", new String[]{String.valueOf(key)});
    }

    List<T> query(String orderBy) {
        List<T> list = new ArrayList<T>();
        Cursor cursor = db.query(tableName, null, null, null, null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                list.add(readEntity(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
