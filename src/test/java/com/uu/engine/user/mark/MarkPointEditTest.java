/*
 * A single Robolectric test calls MarkPointSync's static add, exists, update and loadAll in that
 * order on one point. Every point it builds shares the same GeoPoint, so the points differ only by
 * ID and name. The test expects exists to be false for the point's own ID and true for another ID
 * at the same place. It expects update to match points by ID.
 */
package com.uu.engine.user.mark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.mark.sync.MarkPointSync;
import com.uu.model.MarkPointInfo;
import com.uu.uunavi.uicell.base.GlobalApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The mark-point edit page adds a point, refuses a second one at the same place, and renames it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarkPointEditTest {

    /**
     * Each call gets the same GeoPoint, so a1 and b2 differ only in ID while sharing a place.
     */
    private static MarkPointInfo point(String id, String name) {
        MarkPointInfo m = new MarkPointInfo();
        m.setInfoID(id);
        m.name = name;
        m.geoPoint = new GeoPoint(102174720, 297815040);
        return m;
    }

    @Test
    public void aPointIsAddedOnceAtAPlaceAndRenamedInPlace() throws Exception {
        GlobalApplication.init(RuntimeEnvironment.getApplication());
        java.lang.reflect.Field helper = MarkPointSync.class.getDeclaredField("helper");
        helper.setAccessible(true);
        // Reflection writes null into MarkPointSync's private static helper field. The field is
        // static, so without this a value set earlier in the same class loader would carry into
        // this test.
        helper.set(null, null);

        assertTrue(MarkPointSync.add(point("a1", "公司")));
        assertFalse(MarkPointSync.exists(point("a1", "公司")));
        assertTrue(MarkPointSync.exists(point("b2", "公司")));

        MarkPointInfo renamed = point("a1", "新公司");
        assertTrue(MarkPointSync.update(renamed));
        // get(0) is the a1 point because add ran only once. The same ID with a new name is
        // expected to replace the name where the point already is.
        assertEquals("新公司", MarkPointSync.loadAll().get(0).getName());
        assertFalse(MarkPointSync.update(point("zz", "没有这个点")));
    }
}
