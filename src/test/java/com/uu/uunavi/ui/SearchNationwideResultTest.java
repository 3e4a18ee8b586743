/*
 * Checks that picking a city on the nationwide result screen runs the keyword's search in that
 * city. The test stores a suggestion result for 北京站 in SearchResultHelper's static suggestion
 * store, holding one group, 北京市, with a count of 2. It then starts SearchNationwideResultActivity
 * with extras naming the same keyword and marking that data exists, so the screen lists that
 * group. Tapping the group must start SearchAreaResultActivity, which is built from the returned
 * intent and must stay open with rows in its list.
 */
package com.uu.uunavi.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.uu.search.SearchModule;
import com.uu.search.poi.bean.PoiSuggestGroup;
import com.uu.search.poi.bean.PoiSuggestResult;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.session.Session;
import com.uu.uunavi.biz.session.SessionHolder;
import com.uu.uunavi.ui.helper.SearchResultHelper;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A keyword found in other cities: tapping a city searches it there and lists the places found. */
@RunWith(RobolectricTestRunner.class)
public class SearchNationwideResultTest {

    @Test
    public void tappingACitySearchesTheKeywordThere() throws Exception {
        TestServer.baseUrl();
        SessionHolder.getInstance().setSession(new Session());
        // as the start-up screen does
        SearchModule.init();
        PoiSuggestGroup beijing = new PoiSuggestGroup();
        beijing.setName("北京市");
        beijing.setCount(2);
        List<PoiSuggestGroup> groups = new ArrayList<PoiSuggestGroup>();
        groups.add(beijing);
        PoiSuggestResult suggestions = new PoiSuggestResult();
        suggestions.setGroups(groups);
        // The store is static, so it is cleared first to keep results saved by another test from
        // sitting beside this one.
        SearchResultHelper.SaveSuggestSearchResult.clearResults();
        // The key 北京站 matches the searchKeywords extra below.
        SearchResultHelper.SaveSuggestSearchResult.putResult("北京站", suggestions);

        Intent start = new Intent(RuntimeEnvironment.getApplication(), SearchNationwideResultActivity.class)
                .putExtra("searchTagName", "北京站").putExtra("searchKeywords", "北京站")
                .putExtra("isExistData", true).putExtra("searchType", 6).putExtra("pageIndex", 1);
        SearchNationwideResultActivity nationwide = Robolectric
                .buildActivity(SearchNationwideResultActivity.class, start).setup().get();
        ExpandableListView cities = (ExpandableListView) nationwide.findViewById(R.id.nationwide_search_listview);
        // Flat position 0 is the only group, 北京市; the click passes no view and an id of 0.
        cities.performItemClick(null, 0, 0);

        Intent found = SearchAreaRoadTest.waitForStart(nationwide, SearchAreaResultActivity.class);
        assertNotNull(found);
        SearchAreaResultActivity result = Robolectric.buildActivity(SearchAreaResultActivity.class, found)
                .setup().get();
        // Runs what the result screen posted during setup before its list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!result.isFinishing());
        ListView places = (ListView) result.findViewById(R.id.search_result_draglist);
        assertTrue(places.getAdapter().getCount() >= 2);
    }
}
