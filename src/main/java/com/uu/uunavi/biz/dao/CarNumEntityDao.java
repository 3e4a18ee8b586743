package com.uu.uunavi.biz.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.uu.uunavi.CarNumEntity;

/**
 * DAO of the CAR_NUM_ENTITY table: the car numbers kept on this device.
 */
public class CarNumEntityDao extends AbstractDao<CarNumEntity> {

    public static final String TABLENAME = "CAR_NUM_ENTITY";

    public static class Properties {
        public final static Property Id = new Property("id", "_id");
        public final static Property CarNum = new Property("carNum", "CAR_NUM");
    }

    static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS \"CAR_NUM_ENTITY\" ("
            + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"CAR_NUM\" TEXT)";

    public CarNumEntityDao(SQLiteDatabase db) {
        super(db, TABLENAME);
    }

    /**
     * Adds the car number as a new row and returns its row id (-1 when the insert fails).
     */
    public long insert(CarNumEntity entity) {
        ContentValues values = new ContentValues();
        values.put("CAR_NUM", entity.getCarNum());
        return db.insert(TABLENAME, null, values);
    }

    @Override
    protected CarNumEntity readEntity(Cursor cursor) {
        return new CarNumEntity(cursor.isNull(0) ? null : cursor.getLong(0),
                cursor.isNull(1) ? null : cursor.getString(1));
    }

    @Override
    protected Long getKey(CarNumEntity entity) {
        return entity == null ? null : entity.getId();
    }
}
