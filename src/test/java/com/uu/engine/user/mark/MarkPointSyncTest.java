/*
 * A single test walks MarkPointSync through a signed-out session and then a signed-in one against
 * the local TestServer. It starts the server, initialises GlobalApplication and clears
 * MarkPointSync's static helper. It then logs out, tries an upload and a local save, logs in as
 * uucode 80000002 and uploads again. The order matters: the first upload is expected to fail
 * because no account is signed in, and the second to succeed after login. Finally MarkPointManager
 * and CollectionManager are read to check what those calls left.
 */
package com.uu.engine.user.mark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.data.collection.CollectionManager;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.engine.user.im.util.CoordinateConverter;
import com.uu.engine.user.mark.sync.MarkPointSync;
import com.uu.model.MarkPointInfo;
import com.uu.uunavi.uicell.base.GlobalApplication;
import localserver.TestServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A mark point saved from the cell map hub: to the cloud when signed in, always locally. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarkPointSyncTest {

    private static MarkPointInfo point(String name) {
        MarkPointInfo m = new MarkPointInfo();
        m.name = name;
        m.addrName = "建国门外大街1号";
        // Latitude and longitude in degrees go through CoordinateConverter.convert before the
        // GeoPoint is built, for both axes alike.
        m.geoPoint = new GeoPoint(CoordinateConverter.convert(39.9087), CoordinateConverter.convert(116.4608));
        m.setType(8);
        return m;
    }

    @Test
    public void aSignedInUsersMarkPointReachesTheCloudAndSignedOutOnlyStaysLocal() throws Exception {
        TestServer.baseUrl();
        GlobalApplication.init(RuntimeEnvironment.getApplication());
        java.lang.reflect.Field helper = MarkPointSync.class.getDeclaredField("helper");
        helper.setAccessible(true);
        // This clears the static helper for the same reason as in the edit test: the static value
        // would otherwise carry over from earlier work in the class loader.
        helper.set(null, null);

        AccountManager.getInstance().logout();
        assertFalse(MarkPointSync.upload(point("没登录")));
        // A local save is expected to succeed with no account, unlike the upload just above.
        assertTrue(MarkPointSync.saveLocal(point("公司")));

        AccountLoginReq req = new AccountLoginReq();
        req.setUucode("80000002");
        req.setPassword("uu123456");
        assertTrue(AccountManager.getInstance().login(req).isSuccess());
        assertTrue(MarkPointSync.upload(point("国贸")));

        MarkPointManager.getInstance().refresh();
        assertEquals(3, MarkPointManager.getInstance().getMarkPoints().size());
        // These are the counts the three MarkPointSync calls above must leave: three mark points
        // once refresh has run, and two entries still pending in CollectionManager.
        assertEquals(2, CollectionManager.getInstance().getPendingCount());
    }
}
