/*
 * Runs PoiSearch.execute for hospitals in Beijing near a given point, with ServerUrl pointed at
 * the local test server, and captures the listener's code and result. It expects code 0, a total
 * of 2 and a given name as the first result, the nearest place.
 */
package com.uu.search.poi;

import static org.junit.Assert.assertEquals;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.search.poi.bean.PoiNormalResult;
import com.uu.search.poi.bean.PoiSearchResult;
import com.uu.search.server.ServerUrl;
import localserver.TestServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A place search in a city through the app's PoiSearch against the local stand-in of its server. */
@RunWith(RobolectricTestRunner.class)
public class PoiSearchTest {

    @Test
    public void aCitySearchFindsThePlacesNearestFirst() throws Exception {
        TestServer.baseUrl();
        ServerUrl.getInstance().setBaseUrl(RuntimeEnvironment.getApplication());
        CityAreaRequire require = new CityAreaRequire();
        require.setQuery("医院");
        require.setRegion("北京市");
        // 39.98 N, 116.31 E at 2560 * 3600 units per degree, latitude first.
        require.setLocation(new GeoPoint((int) (39.98 * 2560 * 3600), (int) (116.31 * 2560 * 3600)));
        require.setPage(1);
        require.setPageSize(10);
        final Object[] out = new Object[2];
        new PoiSearch(require, new PoiSearchListener<PoiSearchResult>() {
            @Override
            public void onResult(int errorCode, PoiSearchResult result) {
                out[0] = errorCode;
                out[1] = result;
            }
        }).execute();
        // Read right after execute() returns, so the listener has run by then. Its parameter type
        // is PoiSearchResult, hence the cast to PoiNormalResult to reach the list.
        assertEquals(0, out[0]);
        PoiNormalResult result = (PoiNormalResult) out[1];
        assertEquals(2, result.getTotal());
        assertEquals("海淀医院", result.getResults().get(0).getName());
    }
}
