/*
 * Runs AddrSearch on a GeoPoint built from degrees and captures the code and AddrInfo its listener
 * receives. One case points ServerUrl at the local test server and expects the city, district and
 * type for a central Beijing point. The other expects a point south of the equator to be refused
 * with ADDR_SEARCH_ERROR_REQUIRE.
 */
package com.uu.search.addr;

import static org.junit.Assert.assertEquals;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.search.SearchCode;
import com.uu.search.addr.bean.AddrInfo;
import com.uu.search.server.ServerUrl;
import localserver.TestServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reverse geocoding through the app's own request code against the local stand-in of its server. */
@RunWith(RobolectricTestRunner.class)
public class AddrSearchTest {

    /**
     * Converts degrees to int units at 2560 * 3600 per degree, latitude first; -33.9 becomes a
     * negative latitude.
     */
    private static GeoPoint point(double lat, double lon) {
        return new GeoPoint((int) (lat * 2560 * 3600), (int) (lon * 2560 * 3600));
    }

    /**
     * out is read as soon as search() returns, so the listener must have been called by then;
     * otherwise both slots stay null and the assertions fail.
     */
    private static Object[] search(GeoPoint p) {
        final Object[] out = new Object[2];
        AddrRequire require = new AddrRequire();
        require.setPoint(p);
        new AddrSearch(require, new AddrSearchListener() {
            @Override
            public void onAddrResult(int code, AddrInfo result) {
                out[0] = code;
                out[1] = result;
            }
        }).search();
        return out;
    }

    @Test
    public void aPointGetsItsProvinceCityAndDistrict() throws Exception {
        TestServer.baseUrl();
        // TestServer.baseUrl() runs before ServerUrl.setBaseUrl, the same order used by every
        // server-backed test in this package.
        ServerUrl.getInstance().setBaseUrl(RuntimeEnvironment.getApplication());
        Object[] out = search(point(39.9163, 116.3972));
        assertEquals(SearchCode.ADDR_SEARCH_SUCC, out[0]);
        AddrInfo info = (AddrInfo) out[1];
        assertEquals("北京市", info.getComponent().getCity());
        assertEquals("东城区", info.getComponent().getDistrict());
        assertEquals(110101, info.getType());
    }

    @Test
    public void aPointSouthOfTheEquatorIsNotSent() throws Exception {
        // No server set-up here: the refusal code is expected for the point alone.
        assertEquals(SearchCode.ADDR_SEARCH_ERROR_REQUIRE, search(point(-33.9, 151.2))[0]);
    }
}
