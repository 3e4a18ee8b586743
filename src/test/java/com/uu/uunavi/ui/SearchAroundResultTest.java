/*
 * Checks the around-search result list and its map view against a page placed by hand in the
 * static radius search cache. The cache is cleared and filled first. The list activity is then
 * built from an intent whose keyword and page index match the cache entry. The list must show
 * exactly the two seeded places, and the title's right button must start the map activity. That
 * activity is set up, checked not to be finishing, and then taken through pause, stop and destroy.
 */
package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.uu.search.poi.bean.PoiInfo;
import com.uu.search.poi.bean.PoiNormalResult;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.session.Session;
import com.uu.uunavi.biz.session.SessionHolder;
import com.uu.uunavi.ui.helper.SearchResultHelper;
import com.uu.view.ViewModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import localserver.TestServer;

import java.util.ArrayList;
import java.util.List;

/** The places found around a point are listed, and the map button shows the same page on the map. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchAroundResultTest {

    /**
     * Uses the name as the address too, so each place has both fields filled.
     */
    private static PoiInfo place(String name, int lat, int lon) {
        PoiInfo info = new PoiInfo();
        info.setName(name);
        info.setAddress(name);
        info.setLatitude(lat);
        info.setLongitude(lon);
        return info;
    }

    @Test
    public void theListedPageOpensOnTheMap() throws Exception {
        TestServer.baseUrl();
        SessionHolder.getInstance().setSession(new Session());
        // as the start-up screen does
        ViewModule.getInstance().init(true);
        List<PoiInfo> places = new ArrayList<PoiInfo>();
        places.add(place("北京站", 3990290, 11642710));
        places.add(place("天安门广场", 3990320, 11639760));
        PoiNormalResult page = new PoiNormalResult();
        page.setResults(places);
        // The cache is static, so clearing it first keeps pages left by an earlier test in the
        // same process out of this list.
        SearchResultHelper.SaveRadiusSearchResult.clearResults();
        // Stored under page 1 and the keyword 广场, the same values as the intent's pageIndex and
        // searchKeywords extras below.
        SearchResultHelper.SaveRadiusSearchResult.putResult(1, "广场", page);
        // as the around search saves its first page
        SearchResultHelper.SaveRadiusSearchResult.pageIndex = 1;

        Intent start = new Intent(RuntimeEnvironment.getApplication(), SearchAroundResultActivity.class)
                .putExtra("searchType", 3).putExtra("searchKeywords", "广场").putExtra("searchTagName", "广场")
                .putExtra("pageIndex", 1).putExtra("lat", 3990000).putExtra("lon", 11640000);
        SearchAroundResultActivity list = Robolectric.buildActivity(SearchAroundResultActivity.class, start)
                .setup().get();
        ListView rows = (ListView) list.findViewById(R.id.search_result_draglist);
        // The adapter counts header and footer views too, so they are subtracted: with one of
        // each, an adapter count of 4 leaves the 2 seeded places.
        assertEquals(2, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());

        list.findViewById(R.id.common_title_right_btn).performClick();
        Intent map = shadowOf(list).getNextStartedActivity();
        assertNotNull(map);
        assertEquals(SearchAroundResultMapActivity.class.getName(), map.getComponent().getClassName());
        ActivityController<SearchAroundResultMapActivity> onMap = Robolectric
                .buildActivity(SearchAroundResultMapActivity.class, map).setup();
        // isFinishing is checked right after setup, so a map screen that calls finish while being
        // created fails here.
        assertFalse(onMap.get().isFinishing());
        // the closed map leaves the map engine's running views as it found them
        onMap.pause().stop().destroy();
    }
}
