/*
 * A single test points the search server at TestServer, feeds one GPS Location to an
 * AreaGuideBusiness and waits up to ten seconds on a latch for onAreaChanged. The listener stores
 * the reported AreaInfo in a one-element array and then counts the latch down, so the assertions
 * see the stored value. The calls run in the order start, onLocation, await and stop. The area is
 * then compared with the expected city, district, code and getAreaInfo.
 */
package com.uu.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.uu.guide.business.area.AreaInfo;
import com.uu.search.server.ServerUrl;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Area guide: a fix is looked up on the search server and the listeners hear the area it lies in. */
@RunWith(RobolectricTestRunner.class)
public class AreaGuideBusinessTest {

    @Test
    public void aFixGivesItsAdministrativeArea() throws Exception {
        TestServer.baseUrl();
        ServerUrl.getInstance().setBaseUrl(RuntimeEnvironment.getApplication());
        final CountDownLatch found = new CountDownLatch(1);
        final AreaInfo[] area = new AreaInfo[1];
        AreaGuideBusiness business = new AreaGuideBusiness(null, null);
        business.addListener(new AreaGuideBusiness.IAreaListener() {
            @Override
            public void onAreaChanged(AreaInfo a) {
                area[0] = a;
                found.countDown();
            }
        });
        business.start();
        Location fix = new Location("gps");
        fix.setLatitude(39.9163);
        fix.setLongitude(116.3972);
        business.onLocation(fix);
        // await returns false on timeout, and the assertTrue fails before area[0], which would
        // still be null, is read.
        assertTrue(found.await(10, TimeUnit.SECONDS));
        business.stop();
        assertEquals("北京市", area[0].getCityName());
        assertEquals("东城区", area[0].getDistrictName());
        assertEquals(110101, area[0].getAreaCode());
        // getAreaInfo is compared by equals with the AreaInfo the listener received.
        assertEquals(area[0], business.getAreaInfo());
    }
}
