/*
 * Drives UserTrackDaoManager through one cycle on a database file of the test application: open,
 * create tables, save two tracks with their points, load one back, then give both a new status of
 * 8 and check which rows remain. Tables must be created after open and before any save or load.
 */
package com.uu.uunavi.biz.mine.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.biz.bo.TrackPointBo;
import com.uu.uunavi.biz.bo.UserTrackBo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The local track store keeps points and sync states. */
@RunWith(RobolectricTestRunner.class)
public class TrackStoreTest {

    /**
     * Builds a track with two points, (100,200) with index 0 and (101,201) with index 90; the
     * point count is taken from the list so the two always agree.
     */
    private static UserTrackBo track(String id, int status) {
        UserTrackBo bo = new UserTrackBo();
        bo.setId(id);
        bo.setName("足迹");
        bo.setStatus(status);
        bo.setStartTime(500.0);
        bo.setDistance(1200);
        ArrayList<TrackPointBo> points = new ArrayList<TrackPointBo>();
        for (int i = 0; i < 2; i++) {
            TrackPointBo p = new TrackPointBo();
            p.setPoint(new GeoPoint(100 + i, 200 + i));
            p.setIndex(90 * i);
            points.add(p);
        }
        bo.setPoints(points);
        bo.setPointCount(points.size());
        return bo;
    }

    @Test
    public void savedTracksComeBackWithPointsAndUploadedOnesAreDeletedOrMarked() throws Exception {
        String path = RuntimeEnvironment.getApplication().getDatabasePath("track_test").getPath();
        // The path and the user id "u1" are both passed to the constructor.
        UserTrackDaoManager dao = new UserTrackDaoManager(path, "u1");
        dao.open();
        dao.createTables();
        dao.saveTrack(track("a", 2));
        dao.saveTrack(track("b", 4));

        UserTrackBo a = dao.loadTrack("a");
        assertEquals("足迹", a.getName());
        assertEquals(2, a.getPoints().size());
        // Point 1 comes back with its latitude, longitude and index intact, so points keep their
        // order and all three fields.
        assertEquals(101, a.getPoints().get(1).getPoint().latitude);
        assertEquals(201, a.getPoints().get(1).getPoint().longitude);
        assertEquals(90, a.getPoints().get(1).getIndex());

        // a new track (2) marked deleted goes at once; an updated one (4) keeps the new state
        assertTrue(dao.removeOrUpdateTrack(track("a", 8)));
        assertTrue(dao.removeOrUpdateTrack(track("b", 8)));
        // Track a had status 2, so status 8 removes its row and loading it afterwards gives null.
        assertNull(dao.loadTrack("a"));
        // Track b had status 4, so its row stays, now with status 8, and is found by that status.
        assertEquals("b", dao.loadTracksByStatus(8).get(0).getId());
        // The query passes 2 | 4, that is 6, and gets nothing back once both tracks have moved to
        // 8.
        assertEquals(0, dao.loadTracksByStatus(2 | 4).size());
        dao.close();
    }
}
