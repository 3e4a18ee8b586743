/*
 * Follows a nationwide road search from the typed name down to the districts the road runs
 * through. SearchNationwideRoadActivity is built without an intent, given 长安街, and its search
 * button is clicked. The road list screen and then the area screen are each built from the intent
 * that SearchAreaRoadTest.waitForStart returns. On the area screen the test expands the province
 * group, then the nested city list inside that group's child row, and reads the district names off
 * the rows shown.
 */
package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.session.Session;
import com.uu.uunavi.biz.session.SessionHolder;

import localserver.TestServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A road searched nationwide lists the roads of that name; picking one opens the areas it runs through, down to its districts. */
@RunWith(RobolectricTestRunner.class)
public class SearchNationwideRoadTest {

    @Test
    public void aRoadNameListsRoadsAndThenTheAreasOfOne() throws Exception {
        TestServer.baseUrl();
        SessionHolder.getInstance().setSession(new Session());
        SearchNationwideRoadActivity search = Robolectric.buildActivity(SearchNationwideRoadActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_bar_content_et)).setText("长安街");
        search.findViewById(R.id.search_bar_search_btn).performClick();

        Intent roads = SearchAreaRoadTest.waitForStart(search, SearchNationwideRoadResultActivity.class);
        assertNotNull(roads);
        SearchNationwideRoadResultActivity result = Robolectric
                .buildActivity(SearchNationwideRoadResultActivity.class, roads).setup().get();
        ListView list = (ListView) result.findViewById(R.id.search_result_draglist);
        // At least one road row must remain once headers and footers are taken off the adapter
        // count.
        assertTrue(list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= 1);

        // Position getHeaderViewsCount() is the first road, past any header.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent areas = SearchAreaRoadTest.waitForStart(result, SearchNationwideRoadDetailActivity.class);
        assertNotNull(areas);
        SearchNationwideRoadDetailActivity detail = Robolectric
                .buildActivity(SearchNationwideRoadDetailActivity.class, areas).setup().get();
        assertFalse(detail.isFinishing());

        // 长安街 runs through two districts of 北京市: the province opens on its city, which opens on both
        ExpandableListView provinces = detail.findViewById(R.id.nationwide_search_listview);
        provinces.performItemClick(null, 0, 0);
        // Lets the expansion run and lay out its rows before the child views are read.
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts views on screen, not adapter positions: child 0 is the expanded
        // province's group row, and child 1 is its first child row, which holds the nested city
        // list.
        ExpandableListView city = (ExpandableListView) provinces.getChildAt(1).findViewById(R.id.city_expand_listview);
        assertEquals("北京市", ((TextView) city.getChildAt(0).findViewById(R.id.city_name)).getText().toString());
        city.performItemClick(city.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> districts = new ArrayList<>();
        // Starts at 1 because child 0 of the city list is the 北京市 group row itself; the remaining
        // children are its district rows, in order.
        for (int i = 1; i < city.getChildCount(); i++) {
            districts.add(((TextView) city.getChildAt(i).findViewById(R.id.county_name)).getText().toString());
        }
        assertEquals(Arrays.asList("东城区", "西城区"), districts);
    }
}
