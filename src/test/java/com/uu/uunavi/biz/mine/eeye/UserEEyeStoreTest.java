/*
 * Exercises CloudEEyeUUCodeData, a database of user-reported e-eyes: one record is inserted, three
 * candidates are checked as possible duplicates, and the stored record is read back as an EEyeInfo
 * by category. The database is opened before the insert and closed after the last query.
 */
package com.uu.uunavi.biz.mine.eeye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.guide.bean.EEyeInfo;
import com.uu.uunavi.biz.bo.UserEEyeInfoBo;
import com.uu.uunavi.config.FileConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Reported e-eyes: a nearby one facing the same way counts as a duplicate; stored ones reach guidance by category. */
@RunWith(RobolectricTestRunner.class)
public class UserEEyeStoreTest {

    /**
     * Every record built here has kind 4, category 2, sequence 60 and the same ids; only position
     * and direction change between calls.
     */
    private static UserEEyeInfoBo eeye(int lat, int lon, int direction) {
        UserEEyeInfoBo bo = new UserEEyeInfoBo();
        bo.location = new GeoPoint(lat, lon);
        bo.setKind(4);
        bo.setCategory(2);
        bo.setSequence(60);
        bo.setDirection(direction);
        bo.setName("limit");
        bo.setEeyeUuid("e1");
        bo.uuid = "u1";
        return bo;
    }

    @Test
    public void nearbySameDirectionIsADuplicateAndStoredEEyesReachGuidance() {
        // the storage check of the application leaves appPath unset on the test host
        FileConfig.appPath = RuntimeEnvironment.getApplication().getFilesDir().getPath();
        // The object from getInstance is opened before the insert and closed at the end, and every
        // call in between goes through it.
        CloudEEyeUUCodeData data = CloudEEyeUUCodeData.getInstance();
        data.openDatabase();
        assertTrue(data.insertEEye(eeye(1000, 2000, 90)));

        // Two and three units away, with a direction 30 degrees off from 90, is expected to count
        // as the same e-eye.
        assertTrue(data.hasNearbyEEye(eeye(1002, 2003, 120)));
        // The same offset facing 270, opposite to 90, is not a duplicate.
        assertFalse(data.hasNearbyEEye(eeye(1002, 2003, 270)));
        // A latitude 100 units away with the same direction is too far to count.
        assertFalse(data.hasNearbyEEye(eeye(1100, 2000, 90)));

        ArrayList<EEyeInfo> added = data.queryEEyeInfos(2);
        assertEquals(1, added.size());
        // The mapping is crosswise: sequence 60 comes back as the angle, kind 4 as the distance
        // and category 2 as the eye type.
        assertEquals(60, added.get(0).getAngle());
        assertEquals(4, added.get(0).getDistance());
        assertEquals(2, added.get(0).getEyeType());
        assertEquals(1000, added.get(0).getPosition().latitude);
        // Category 4 has no records even though the stored kind is 4, so the query filters on
        // category.
        assertEquals(0, data.queryEEyeInfos(4).size());
        data.closeDatabase();
    }
}
