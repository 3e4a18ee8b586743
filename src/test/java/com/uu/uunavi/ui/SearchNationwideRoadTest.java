package com.uu.uunavi.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.session.Session;
import com.uu.uunavi.biz.session.SessionHolder;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A road searched nationwide lists the roads of that name; picking one opens the areas it runs through. */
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
        assertTrue(list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= 1);

        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent areas = SearchAreaRoadTest.waitForStart(result, SearchNationwideRoadDetailActivity.class);
        assertNotNull(areas);
        SearchNationwideRoadDetailActivity detail = Robolectric
                .buildActivity(SearchNationwideRoadDetailActivity.class, areas).setup().get();
        assertFalse(detail.isFinishing());
    }
}
