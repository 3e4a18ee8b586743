/*
 * Checks how the POI request classes turn their fields into a query string and how the parsers
 * turn JSON replies into results. Positions are set in integer map units (UNIT per degree) and the
 * built URI prints them as degrees, while PoiNormalParser does the reverse, scaling the degrees in
 * a reply up to map units. Each request's getResultParser supplies the parser for its reply, and
 * the parsed result is then narrowed with asNormalResult or asSpellResult.
 */
package com.solvevel.android.search.poi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.search.beans.PoiNormalResult;
import com.solvevel.android.search.beans.PoiSpellResult;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PoiRequireAndParseTest {

    /**
     * Map units per degree: 3600 arc-seconds times 2560 units per arc-second, so 40 * UNIT is 40
     * degrees.
     */
    private static final int UNIT = 3600 * 2560;

    @Test
    public void radiusRequestCarriesKeywordCenterPageAndScope() {
        RadiusAreaRequire require = new RadiusAreaRequire();
        require.setKeyword("加油 站");
        require.setRadius(1000);
        require.setPosition(new GeoPoint(40 * UNIT, 116 * UNIT));
        require.setPageIndex(2);
        require.setCountPerPage(10);

        // The keyword is form-encoded (the space as '+', Chinese as UTF-8 escapes), GeoPoint(40 *
        // UNIT, 116 * UNIT) prints as 40.0%2C116.0 with latitude first, and scope=3 follows the
        // paging parameters.
        assertEquals("10030010q=%E5%8A%A0%E6%B2%B9+%E7%AB%99&radius=1000&location=40.0%2C116.0"
                + "&page_num=2&page_size=10&scope=3", require.buildRequestUri());
    }

    @Test
    public void emptyKeywordAndNoPageLeaveThoseParamsOut() {
        RectangleAreaRequire require = new RectangleAreaRequire();
        require.setRect(new GeoRect(new GeoPoint(39 * UNIT, 116 * UNIT), new GeoPoint(40 * UNIT, 117 * UNIT)));

        // With no keyword and no page set, the URI holds only bounds: the first corner's latitude
        // and longitude, then the second corner's.
        assertEquals("10030010bounds=39.0%2C116.0%2C40.0%2C117.0", require.buildRequestUri());
    }

    @Test
    public void normalResultTurnsDegreesIntoMapUnits() throws Exception {
        String json = "{\"total\":12,\"results\":[{\"uid\":7,\"name\":\"A\",\"city\":\"北京\","
                + "\"location\":{\"lat\":40.5,\"lon\":116.25},\"telephone\":[\"010-1\",\"010-2\"],"
                + "\"shop_info\":{\"groupon_count\":3}},{\"uid\":8,\"name\":\"B\"}]}";

        PoiNormalResult result = new PoiNormalParser().parse(json).asNormalResult();

        assertEquals(12, result.getTotalCount());
        assertEquals(2, result.getPoiInfoList().size());
        PoiInfo first = (PoiInfo) result.getPoiInfoList().get(0);
        assertEquals(7L, first.getId());
        // 40.5 degrees times 9,216,000 units is 373,248,000 and 116.25 degrees gives
        // 1,071,360,000, both within int range; the cast drops any fraction.
        assertEquals((int) (40.5 * UNIT), first.getLat());
        assertEquals((int) (116.25 * UNIT), first.getLon());
        assertEquals(2, first.getPhoneNum().size());
        assertEquals(3, first.getGroupBuyInfo().getCount());
        // The second entry has no hotel data, so its hotel info stays null rather than becoming an
        // empty object.
        assertNull(((PoiInfo) result.getPoiInfoList().get(1)).getHotelInfo());
    }

    @Test
    public void exactSearchParsesTheWholeBodyAsOnePoi() throws Exception {
        // The exact-search parser reads the whole body as one POI object, not as a results array,
        // and returns it as a one-item list.
        PoiNormalResult result = new PoiExactlyRequire().getResultParser()
                .parse("{\"uid\":9,\"name\":\"C\"}").asNormalResult();

        assertEquals(1, result.getPoiInfoList().size());
        assertEquals("C", ((PoiInfo) result.getPoiInfoList().get(0)).getName());
    }

    @Test
    public void spellingResultListsTheWords() throws Exception {
        PoiSpellResult result = new SpellingRequire().getResultParser()
                .parse("{\"results\":[\"天安门\",\"天坛\"]}").asSpellResult();

        assertEquals(2, result.getSpellResult().size());
        assertEquals("天坛", result.getSpellResult().get(1));
    }

    @Test(expected = JSONException.class)
    public void brokenBodyIsAJsonError() throws Exception {
        // Input that is not JSON makes parse throw JSONException instead of returning an empty
        // result.
        new PoiNormalParser().parse("<html>");
    }
}
