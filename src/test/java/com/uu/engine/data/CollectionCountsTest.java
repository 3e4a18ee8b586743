/*
 * Checks the collection counts against the collection database under Robolectric: e-eyes are
 * counted by type, mark points by group type, and new tracks by the viewed flag. It also checks
 * that saving an e-eye again under the same cloud id replaces its row rather than adding one.
 */
package com.uu.engine.data;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.uu.engine.data.collection.db.CollectionDatabase;
import com.uu.engine.data.collection.db.EleEyeTable;
import com.uu.engine.data.collection.db.MarkPointTable;
import com.uu.engine.data.local.manager.EEyeManager;
import com.uu.engine.record.core.CollectionEngine;
import com.uu.engine.user.mark.sync.MarkPointSync;
import com.uu.model.MarkPointInfo;
import com.uu.model.PointInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The collection pages' counts (e-eyes by type, mark points by group, unseen tracks) and saved e-eyes. */
@RunWith(RobolectricTestRunner.class)
public class CollectionCountsTest {

	@Test
	public void countsFollowTypeGroupAndState() {
		SQLiteDatabase db = CollectionDatabase.getInstance().getWritableDatabase();
		// The eeye and track tables are emptied so their counts rest only on the rows inserted
		// below. The mark point table is not emptied, so its count is taken before and after the
		// save.
		db.execSQL("DELETE FROM eeye");
		db.execSQL("DELETE FROM track");
		// Two rows of type 1 (one synced, one not) and one of type 2. getCount(1) must give 2, so
		// the synced flag does not narrow the count.
		db.execSQL("INSERT INTO eeye (type, name, time, synced) VALUES (1, 'a', 0, 0), (1, 'b', 0, 1), (2, 'c', 0, 0)");
		int marks = MarkPointTable.getCount(7);
		MarkPointInfo mark = new MarkPointInfo();
		mark.name = "m";
		mark.infoID = "m1";
		mark.type = 7;
		MarkPointSync.saveLocal(mark);
		// Only t1 has viewed = 0, so getNewCount() is expected to report 1.
		db.execSQL("INSERT INTO track (name, viewed) VALUES ('t1', 0), ('t2', 1)");

		assertEquals(2, EleEyeTable.getCount(1));
		assertEquals(marks + 1, MarkPointTable.getCount(7));
		assertEquals(1, CollectionEngine.getInstance().getNewCount());
	}

	/** An edited e-eye is saved over the one with its cloud id; another of the same name and type is a duplicate. */
	@Test
	public void eeyesAreSavedOncePerCloudId() {
		CollectionDatabase.getInstance().getWritableDatabase().execSQL("DELETE FROM eeye");
		PointInfo eeye = new PointInfo();
		eeye.setName("限速60");
		eeye.setType(3);
		eeye.setInfoId("e1");
		eeye.time = 100;
		assertEquals(true, EEyeManager.save(eeye));
		eeye.setSpeed(60);
		// The second save uses the same info id e1 and must overwrite the first row. The group
		// size of 1 and the speed of 60 read back below confirm this.
		assertEquals(true, EEyeManager.save(eeye));
		// A saved point is not a duplicate of itself, while other, with a new id but the same name
		// and type, is.
		assertEquals(false, EEyeManager.isDuplicate(eeye));

		PointInfo other = new PointInfo();
		other.setName("限速60");
		other.setType(3);
		other.setInfoId("e2");
		assertEquals(true, EEyeManager.isDuplicate(other));
		assertEquals(1, EEyeManager.getGroup(3).getPoints().size());
		assertEquals(60, EEyeManager.getGroup(3).getPoints().get(0).getSpeed());
	}
}
