/*
 * Opens a DaoSession on the Robolectric application, writes rows with raw SQL into the same
 * database file, DaoSession.DB_NAME, and reads them back through the generated DAOs. The favorites
 * test checks descending order by FAVORITE_TIME and that deleting one entity leaves the other two
 * in order. The car-number test checks that deleting an entity whose key is null leaves the stored
 * row.
 */
package com.uu.uunavi.biz.dao;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.uu.uunavi.CarNumEntity;
import com.uu.uunavi.FavoriteEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The entity DAOs read, order and delete the rows of the app's entity database. */
@RunWith(RobolectricTestRunner.class)
public class DaoSessionTest {

    @Test
    public void favoritesComeNewestFirstAndDeleteRemovesOnlyTheOne() {
        Context context = RuntimeEnvironment.getApplication();
        DaoSession session = new DaoSession(context);
        // The raw inserts rely on the tables already existing, which is why the DaoSession is
        // built before this second handle opens the same file.
        SQLiteDatabase db = context.openOrCreateDatabase(DaoSession.DB_NAME, 0, null);
        db.execSQL("insert into FAVORITE_ENTITY(PARK_ID, TITLE, SUBTITLE, FAVORITE_TIME) values(?,?,?,?)",
                new Object[]{"p1", "old", "a", 100L});
        db.execSQL("insert into FAVORITE_ENTITY(PARK_ID, TITLE, SUBTITLE, FAVORITE_TIME) values(?,?,?,?)",
                new Object[]{"p2", "new", "b", 300L});
        db.execSQL("insert into FAVORITE_ENTITY(PARK_ID, TITLE, SUBTITLE, FAVORITE_TIME) values(?,?,?,?)",
                new Object[]{"p3", "mid", "c", 200L});

        FavoriteEntityDao dao = session.getFavoriteEntityDao();
        List<FavoriteEntity> list = dao.queryBuilder()
                .orderDesc(FavoriteEntityDao.Properties.FavoriteTime).list();
        assertEquals("p2", list.get(0).getParkId());
        assertEquals("p3", list.get(1).getParkId());
        assertEquals("p1", list.get(2).getParkId());

        // This removes p3, "mid", so "new" then "old" remain.
        dao.delete(list.get(1));
        List<FavoriteEntity> left = dao.queryBuilder()
                .orderDesc(FavoriteEntityDao.Properties.FavoriteTime).list();
        assertEquals(2, left.size());
        assertEquals("new", left.get(0).getTitle());
        assertEquals("old", left.get(1).getTitle());
    }

    @Test
    public void carNumbersAreReadBackAndAnUnsavedEntityDeletesNothing() {
        Context context = RuntimeEnvironment.getApplication();
        DaoSession session = new DaoSession(context);
        SQLiteDatabase db = context.openOrCreateDatabase(DaoSession.DB_NAME, 0, null);
        db.execSQL("insert into CAR_NUM_ENTITY(CAR_NUM) values(?)", new Object[]{"京A12345"});

        CarNumEntityDao dao = session.getCarNumEntityDao();
        // The entity's id is null, so the delete matches no row by key and the stored car number
        // stays.
        dao.delete(new CarNumEntity(null, "京A12345"));
        List<CarNumEntity> list = dao.queryBuilder().list();
        assertEquals(1, list.size());
        assertEquals("京A12345", list.get(0).getCarNum());
    }
}
