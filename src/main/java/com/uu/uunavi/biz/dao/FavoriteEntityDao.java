/*
 * Maps rows of the favorite table to FavoriteEntity objects for the inherited query and delete.
 * readEntity reads by column position, and the inherited query selects all columns in table order,
 * so the column order in CREATE_SQL must match the positions used there.
 */
package com.uu.uunavi.biz.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.uu.uunavi.FavoriteEntity;

/**
 * DAO of the FAVORITE_ENTITY table: the parking lots kept as favorites on this device.
 */
public class FavoriteEntityDao extends AbstractDao<FavoriteEntity> {

    public static final String TABLENAME = "FAVORITE_ENTITY";

    public static class Properties {
        public final static Property Id = new Property("id", "_id");
        public final static Property ParkId = new Property("parkId", "PARK_ID");
        public final static Property Title = new Property("title", "TITLE");
        public final static Property Subtitle = new Property("subtitle", "SUBTITLE");
        /**
         * Passing this to orderDesc sorts by favorite time, newest first.
         */
        public final static Property FavoriteTime = new Property("favoriteTime", "FAVORITE_TIME");
    }

    static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS \"FAVORITE_ENTITY\" ("
            + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"PARK_ID\" TEXT, \"TITLE\" TEXT, "
            + "\"SUBTITLE\" TEXT, \"FAVORITE_TIME\" INTEGER NOT NULL)";

    public FavoriteEntityDao(SQLiteDatabase db) {
        super(db, TABLENAME);
    }

    @Override
    protected FavoriteEntity readEntity(Cursor cursor) {
        // A null _id becomes a null key, which delete treats as never stored; FAVORITE_TIME is NOT
        // NULL, so getLong at position 4 always reads a stored value.
        return new FavoriteEntity(cursor.isNull(0) ? null : cursor.getLong(0),
                cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getLong(4));
    }

    @Override
    protected Long getKey(FavoriteEntity entity) {
        return entity == null ? null : entity.getId();
    }
}
