package com.uu.uunavi.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.uu.search.SearchModule;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.session.Session;
import com.uu.uunavi.biz.session.SessionHolder;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A keyword typed on the search screen is searched in the city and the places found are listed. */
@RunWith(RobolectricTestRunner.class)
public class SearchMainActivityTest {

    @Test
    public void aKeywordSearchListsThePlacesFound() throws Exception {
        TestServer.baseUrl();
        SessionHolder.getInstance().setSession(new Session());
        // as the start-up screen does
        SearchModule.init();
        SearchMainActivity main = Robolectric.buildActivity(SearchMainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.search_bar_content_et)).setText("北京站");
        // typing asks for suggestions first; the search button waits until they are in
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
        main.findViewById(R.id.search_bar_search_btn).performClick();

        Intent found = SearchAreaRoadTest.waitForStart(main, SearchAreaResultActivity.class);
        assertNotNull(found);
        SearchAreaResultActivity result = Robolectric.buildActivity(SearchAreaResultActivity.class, found)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView places = (ListView) result.findViewById(R.id.search_result_draglist);
        // the pull-down header and at least one place
        assertTrue(places.getAdapter().getCount() >= 2);
    }
}
