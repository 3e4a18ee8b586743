/*
 * Checks POI search URLs and parsing; only the first test talks to a server. setUp reads
 * ServerUrl's base before each test, so expected URLs can be written as base plus path and query.
 * CityAreaRequire and SpellingRequire build URLs from their set fields. PoiNormalParser turns JSON
 * into a PoiNormalResult and gives an empty result for a body that is not JSON.
 */
package com.uu.search.poi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.search.poi.bean.PoiInfo;
import com.uu.search.poi.bean.PoiNormalResult;
import com.uu.search.poi.bean.PoiSpellResult;
import com.uu.search.poi.parser.PoiNormalParser;
import com.uu.search.SearchModule;
import com.uu.search.server.ServerUrl;
import localserver.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** POI search: the request URL each require builds, and the parsing of the server's answers. */
@RunWith(RobolectricTestRunner.class)
public class PoiSearchRequireTest {

    /**
     * Base URL read in setUp; every expected URL starts with it.
     */
    private String base;

    @Before
    public void setUp() {
        ServerUrl.getInstance().setBaseUrl(RuntimeEnvironment.getApplication());
        base = ServerUrl.getInstance().getBaseUrl();
    }

    @Test
    public void searchModuleFindsPlacesOnTheServer() throws Exception {
        TestServer.baseUrl();
        ServerUrl.getInstance().setBaseUrl(RuntimeEnvironment.getApplication());
        CityAreaRequire require = new CityAreaRequire();
        require.setQuery("北京站");
        final Object[] out = new Object[2];
        // out is read right after searchPoi returns, so the listener must have run synchronously;
        // an error code of 0 is the success case.
        SearchModule.searchPoi(require, new PoiSearchListener<PoiNormalResult>() {
            @Override
            public void onResult(int errorCode, PoiNormalResult result) {
                out[0] = errorCode;
                out[1] = result;
            }
        });
        assertEquals(0, out[0]);
        assertEquals("北京站", ((PoiNormalResult) out[1]).getResults().get(0).getName());
    }

    @Test
    public void cityAreaRequireBuildsTheSearchUrl() {
        CityAreaRequire require = new CityAreaRequire();
        require.setQuery("加油站");
        require.setRegion("北京");
        // 30 and 120 degrees in units of 2560 * 3600 per degree; in the URL they come back as
        // location=30.0%2C120.0, latitude first, with the comma encoded as %2C.
        require.setLocation(new GeoPoint(2560 * 3600 * 30, 2560 * 3600 * 120));
        require.setPage(2);
        require.setPageSize(10);
        // Parameters appear in the order q, region, location, page_num, page_size, with query and
        // region percent-encoded as UTF-8.
        assertEquals(base + "/apollo/poi/v2/search?q=%E5%8A%A0%E6%B2%B9%E7%AB%99"
                + "&region=%E5%8C%97%E4%BA%AC&location=30.0%2C120.0&page_num=2&page_size=10", require.buildUrl());
    }

    @Test
    public void emptyRequireEndsAtThePathAndPagingNeedsBothValues() {
        CityAreaRequire require = new CityAreaRequire();
        // Only the page is set, and with no page size neither paging parameter is written, so the
        // URL ends in a bare question mark.
        require.setPage(2);
        assertEquals(base + "/apollo/poi/v2/search?", require.buildUrl());
    }

    @Test
    public void normalParserReadsPositionAndParkMembership() throws Exception {
        // lat 30.5 should come back as 30.5 * 2560 * 3600 = 281088000 units, and the two leaguer
        // flags as true and false.
        String json = "{\"total\":1,\"results\":[{\"uid\":7,\"name\":\"P1\",\"location\":{\"lat\":30.5,\"lon\":120.25},"
                + "\"park_info\":{\"leaguer\":{\"month\":true,\"year\":false}}}]}";
        PoiNormalResult result = new PoiNormalParser().parseNormal(json);
        assertEquals(1, result.getTotal());
        PoiInfo poi = result.getResults().get(0);
        assertEquals(7L, poi.getUid());
        assertEquals("P1", poi.getName());
        assertEquals((int) (30.5 * 2560 * 3600), poi.getLatitude());
        assertTrue(poi.getParkInfo().getLeaguer().isMonth());
        assertFalse(poi.getParkInfo().getLeaguer().isYear());
    }

    @Test
    public void normalParserGivesAnEmptyResultForABadBody() throws Exception {
        // A non-JSON body yields total 0 and an empty, non-null list rather than an exception.
        PoiNormalResult result = new PoiNormalParser().parseNormal("not json");
        assertEquals(0, result.getTotal());
        assertTrue(result.getResults().isEmpty());
    }

    @Test
    public void spellingRequireUsesTheSpellPathAndParser() throws Exception {
        SpellingRequire require = new SpellingRequire();
        require.setQuery("bj");
        assertEquals(base + "/apollo/poi/v2/spell?q=bj", require.buildUrl());
        // A SpellingRequire's own parser must return a PoiSpellResult for a spell body.
        assertTrue(require.createParser().parse("{\"results\":[{\"name\":\"北京站\"}]}") instanceof PoiSpellResult);
    }
}
