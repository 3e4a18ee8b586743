package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** A road name searched in a city lists its roads; picking one lists the roads that cross it. */
@RunWith(RobolectricTestRunner.class)
public class SearchAreaRoadTest {

    /** The next start of the given screen (a search may answer twice: its suggestions and its list). */
    static Intent waitForStart(android.app.Activity from, Class<?> screen) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            Intent next;
            while ((next = shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getComponent().getClassName().equals(screen.getName())) {
                    return next;
                }
            }
        }
        return null;
    }

    @Test
    public void aRoadSearchListsRoadsAndThenItsCrossings() throws Exception {
        TestServer.baseUrl();
        SessionHolder.getInstance().setSession(new Session());
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SearchAreaRoadActivity.class)
                .putExtra("cityCode", 110000);
        SearchAreaRoadActivity search = Robolectric.buildActivity(SearchAreaRoadActivity.class, start).setup().get();
        ((EditText) search.findViewById(R.id.search_bar_content_et)).setText("长安街");
        search.findViewById(R.id.search_bar_search_btn).performClick();

        Intent roads = waitForStart(search, SearchAreaRoadResultActivity.class);
        assertNotNull(roads);
        SearchAreaRoadResultActivity result = Robolectric.buildActivity(SearchAreaRoadResultActivity.class, roads)
                .setup().get();
        ListView list = (ListView) result.findViewById(R.id.search_result_draglist);
        // the list's first row is its pull-down header
        assertTrue(list.getAdapter().getCount() >= 2);

        // the crossings are asked for by pages of 15, as the screens count them (the stand-in logs each request)
        List<String> asked = TestServer.keepRequests();
        list.performItemClick(null, 1, 0);
        Intent crossings = waitForStart(result, SearchCrossRoadActivity.class);
        TestServer.stopKeepingRequests();
        assertNotNull(crossings);
        assertTrue(asked.stream().anyMatch(m -> m.startsWith("GET /apollo/cross?") && m.contains("pageinfo=1%2C15")));
        SearchCrossRoadActivity cross = Robolectric.buildActivity(SearchCrossRoadActivity.class, crossings)
                .setup().get();
        assertTrue(!cross.isFinishing());
        assertEquals("", ((EditText) cross.findViewById(R.id.search_bar_content_et)).getText().toString());
        // with the box empty the page lists the crossings: 长安街 meets 王府井大街, 东单北大街, 西单北大街
        // and 建国门外大街
        ListView crossList = (ListView) cross.findViewById(R.id.search_cross_road_list);
        assertEquals(4, crossList.getAdapter().getCount() - crossList.getHeaderViewsCount()
                - crossList.getFooterViewsCount());
        // typed, the spelling of 东单北大街 (its initials, as the server sends each road's) keeps its crossing alone
        ((EditText) cross.findViewById(R.id.search_bar_content_et)).setText("ddbdj");
        ListView filtered = (ListView) cross.findViewById(R.id.search_cross_road_filter_list);
        assertEquals(1, filtered.getAdapter().getCount());
        assertEquals("与东单北大街相交", ((TextView) filtered.getAdapter().getView(0, null, filtered)
                .findViewById(R.id.cross_road_describe)).getText().toString());
    }

    @Test
    public void aRoadWhoseWaitIsCancelledOpensNoCrossingsAndTheNextPickDoes() throws Exception {
        TestServer.baseUrl();
        SessionHolder.getInstance().setSession(new Session());
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SearchAreaRoadActivity.class)
                .putExtra("cityCode", 110000);
        SearchAreaRoadActivity search = Robolectric.buildActivity(SearchAreaRoadActivity.class, start).setup().get();
        ((EditText) search.findViewById(R.id.search_bar_content_et)).setText("长安街");
        search.findViewById(R.id.search_bar_search_btn).performClick();
        SearchAreaRoadResultActivity result = Robolectric.buildActivity(SearchAreaRoadResultActivity.class,
                waitForStart(search, SearchAreaRoadResultActivity.class)).setup().get();
        ListView list = (ListView) result.findViewById(R.id.search_result_draglist);

        // the wait for the crossings is cancelled with back: the answer that still comes opens nothing
        list.performItemClick(null, 1, 0);
        ShadowDialog.getLatestDialog().onBackPressed();
        assertNull(waitForStart(result, SearchCrossRoadActivity.class));
        list.performItemClick(null, 1, 0);
        assertNotNull(waitForStart(result, SearchCrossRoadActivity.class));
    }
}
