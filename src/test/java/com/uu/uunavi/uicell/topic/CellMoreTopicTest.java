/*
 * Opens the hot-topic page over MXNavi and polls until its list has rows. It checks that there are
 * three topics and the first one's title, then taps the first and checks the intent it starts for
 * CellTopicDetail.
 */
package com.uu.uunavi.uicell.topic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.topic.model.TopicData;
import com.uu.uunavi.uicommon.UIActivity;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The hot-topic page lists the server's topics, and a tap on one opens it. */
@RunWith(RobolectricTestRunner.class)
public class CellMoreTopicTest {

    @Test
    public void theTopicsAreListedAndATapOpensOne() throws Exception {
        TestServer.baseUrl();
        UIActivity.activityList.clear();
        Robolectric.buildActivity(MXNavi.class).setup();
        CellMoreTopic page = Robolectric.buildActivity(CellMoreTopic.class).setup().get();
        ListView list = (ListView) page.findViewById(R.id.topic_list_view);
        // Up to 200 rounds of idling plus a 50 ms sleep, about 10 s, while the list is still
        // empty.
        for (int i = 0; i < 200 && list.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The count of 3 and the title below are what the test expects the server to return.
        assertEquals(3, list.getAdapter().getCount());
        TopicData first = (TopicData) list.getAdapter().getItem(0);
        assertEquals("冬天开车你最怕什么", first.getTitle());

        // A null view at position 0 is enough to run the list's item click listener.
        list.performItemClick(null, 0, 0);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(CellTopicDetail.class.getName(), started.getComponent().getClassName());
        // The detail page gets the topic's id under the "itemID" extra.
        assertEquals(first.getId(), started.getStringExtra("itemID"));
    }
}
