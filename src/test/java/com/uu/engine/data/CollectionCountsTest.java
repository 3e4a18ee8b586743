package com.uu.engine.data;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.uu.engine.data.collection.CollectionManager;
import com.uu.engine.data.collection.db.CollectionDatabase;
import com.uu.engine.data.collection.db.EleEyeTable;
import com.uu.engine.data.collection.db.MarkPointTable;
import com.uu.engine.record.core.CollectionEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The collection pages' counts: e-eyes by type, mark points by group, unsynced items, unseen tracks. */
@RunWith(RobolectricTestRunner.class)
public class CollectionCountsTest {

	@Test
	public void countsFollowTypeGroupAndState() {
		SQLiteDatabase db = CollectionDatabase.getInstance().getWritableDatabase();
		db.execSQL("DELETE FROM eeye");
		db.execSQL("DELETE FROM markpoint");
		db.execSQL("DELETE FROM track");
		db.execSQL("INSERT INTO eeye (type, name, time, synced) VALUES (1, 'a', 0, 0), (1, 'b', 0, 1), (2, 'c', 0, 0)");
		db.execSQL("INSERT INTO markpoint (group_id, name, time, synced) VALUES (7, 'm', 0, 1)");
		db.execSQL("INSERT INTO track (name, viewed) VALUES ('t1', 0), ('t2', 1)");

		assertEquals(2, EleEyeTable.getCount(1));
		assertEquals(1, MarkPointTable.getCount(7));
		assertEquals(0, MarkPointTable.getCount(8));
		assertEquals(2, CollectionManager.getInstance().getPendingCount());
		assertEquals(1, CollectionEngine.getInstance().getNewCount());
	}
}
