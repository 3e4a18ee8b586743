/*
 * Drives the bus line search screens under Robolectric and checks what they list. Each test calls
 * TestServer.baseUrl, puts a new Session in the SessionHolder, and starts SearchBusLineActivity
 * with a cityCode extra. Answers arrive asynchronously, so the tests poll the main looper in short
 * rounds until a list fills or a toast appears. Each click that should open a screen is followed
 * by SearchAreaRoadTest.waitForStart, and the intent it returns is used to build the next
 * activity. The first test follows the inline list under the typed text to a line's detail; the
 * second uses the search button, first with a name that finds nothing, then reaches the result
 * list and a line's detail.
 */
package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.session.Session;
import com.uu.uunavi.biz.session.SessionHolder;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A bus line typed on the bus line screen lists the lines found, and a line picked shows its stations. */
@RunWith(RobolectricTestRunner.class)
public class SearchBusLineTest {

    @Test
    public void aBusLineSearchListsItsLinesAndALinesStations() throws Exception {
        TestServer.baseUrl();
        // The holder is reached through getInstance and shared, so a new Session here keeps this
        // test from running on session state that another test left behind.
        SessionHolder.getInstance().setSession(new Session());
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SearchBusLineActivity.class)
                .putExtra("cityCode", 110105);
        SearchBusLineActivity search = Robolectric.buildActivity(SearchBusLineActivity.class, start).setup().get();
        // typing asks the server for the lines whose name holds the text
        ((EditText) search.findViewById(R.id.search_bar_content_et)).setText("地铁");
        ListView lines = (ListView) search.findViewById(R.id.simple_search_association_result);
        // Polls at most 40 rounds and stops once the adapter exists and holds two rows; the worst
        // case is 4 s of looper time and about 2 s of real sleep, after which the assertion below
        // fails if the lines never came.
        for (int i = 0; i < 40 && (lines.getAdapter() == null || lines.getAdapter().getCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // idleFor only moves Robolectric's clock and runs what is already queued, so the real
            // sleep gives background work time to post its answer to the main looper.
            Thread.sleep(50);
        }
        assertTrue(lines.getAdapter().getCount() >= 2);

        // picking a line fetches its track and stations and opens its detail
        shadowOf(lines).performItemClick(0);
        // The returned intent carries the extras the search screen set, such as startTime, and the
        // detail activity is built from it.
        Intent detail = SearchAreaRoadTest.waitForStart(search, SearchBusLineDetailActivity.class);
        assertNotNull(detail);
        SearchBusLineDetailActivity line = Robolectric.buildActivity(SearchBusLineDetailActivity.class, detail)
                .setup().get();
        ListView stations = (ListView) line.findViewById(R.id.bus_detail_list);
        assertTrue(stations.getAdapter().getCount() >= 7);
        // the first line found is 地铁1号线, which runs from 05:10
        assertEquals("05:10", detail.getStringExtra("startTime"));
    }

    @Test
    public void theSearchButtonListsTheLinesByNameAndALineOpensItsStations() throws Exception {
        TestServer.baseUrl();
        SessionHolder.getInstance().setSession(new Session());
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SearchBusLineActivity.class)
                .putExtra("cityCode", 110105);
        SearchBusLineActivity search = Robolectric.buildActivity(SearchBusLineActivity.class, start).setup().get();
        EditText box = (EditText) search.findViewById(R.id.search_bar_content_et);
        // a name no line has
        box.setText("99路");
        search.findViewById(R.id.search_bar_search_btn).performClick();
        // Waits at most 40 rounds for any toast; the no-result message must be the first toast
        // shown in this test.
        for (int i = 0; i < 40 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals(search.getString(R.string.search_no_result), ShadowToast.getTextOfLatestToast());
        // the wait dialog is gone: the host gives the window its focus back
        search.onWindowFocusChanged(true);

        box.setText("地铁");
        search.findViewById(R.id.search_bar_search_btn).performClick();
        Intent found = SearchAreaRoadTest.waitForStart(search, SearchBusLineResultActivity.class);
        assertNotNull(found);
        SearchBusLineResultActivity result = Robolectric.buildActivity(SearchBusLineResultActivity.class, found)
                .setup().get();
        assertEquals("“地铁”的搜索结果", ((TextView) result.findViewById(R.id.common_title_name)).getText().toString());
        ListView lines = (ListView) result.findViewById(R.id.search_result_draglist);
        // 地铁1号线 and 地铁4号线 of 北京, each named with its last station
        assertEquals(2, lines.getAdapter().getCount() - lines.getHeaderViewsCount() - lines.getFooterViewsCount());
        // Adapter positions include the headers, so the first line sits at position
        // getHeaderViewsCount(); passing null as the recycled view makes the adapter build a new
        // row to read.
        View row = lines.getAdapter().getView(lines.getHeaderViewsCount(), null, lines);
        assertEquals("1.地铁1号线 ( 国贸 ) ", ((TextView) row.findViewById(R.id.bus_name)).getText().toString());
        assertEquals("首末班：05:10-23:15", ((TextView) row.findViewById(R.id.bus_start_end_time)).getText().toString());

        // The click uses the same header offset, so the first line is picked and not a header; the
        // view argument is null and the id is 0.
        lines.performItemClick(null, lines.getHeaderViewsCount(), 0);
        Intent detail = SearchAreaRoadTest.waitForStart(result, SearchBusLineDetailActivity.class);
        assertNotNull(detail);
        SearchBusLineDetailActivity line = Robolectric.buildActivity(SearchBusLineDetailActivity.class, detail)
                .setup().get();
        // The detail title is the bare line name, without the number and end station that the
        // result row shows.
        assertEquals("地铁1号线", ((TextView) line.findViewById(R.id.common_title_name)).getText().toString());
        ListView stations = (ListView) line.findViewById(R.id.bus_detail_list);
        assertTrue(stations.getAdapter().getCount() >= 7);
    }
}
