/*
 * Runs GetDriverInfoRequest.getAroundDriver against the TestServer for one point and expects
 * exactly two drivers back.
 */
package com.uu.uunavi.biz.designatedriving;

import static org.junit.Assert.assertEquals;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedArroundDriverResult;
import com.uu.uunavi.ui.NormandyApplication;
import localserver.TestServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Drivers near a point through the app's designated-driving request against the local stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = NormandyApplication.class)
public class GetDriverInfoRequestTest {

    @Test
    public void theDriversWithinReachComeBack() throws Exception {
        TestServer.baseUrl();
        // Degrees are multiplied by 2560 * 3600 and truncated to int; 116.411 gives about
        // 1,072,843,776, below Integer.MAX_VALUE, so longitudes up to 180 fit, while anything past
        // about 233 degrees would overflow.
        GeoPoint wangfujing = new GeoPoint((int) (39.914 * 2560 * 3600), (int) (116.411 * 2560 * 3600));
        DesignatedArroundDriverResult result = new GetDriverInfoRequest().getAroundDriver("imei1", wangfujing);
        assertEquals(2, result.getDrivers().size());
    }
}
