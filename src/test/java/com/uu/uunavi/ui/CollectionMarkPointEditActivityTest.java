/*
 * Saves a mark point through the edit screen and reads it back through the list screen. The test
 * first logs out and points MarkPointStore at the empty user, so it expects exactly one saved
 * marker. It checks how the four text fields land on the stored ExtraInfo, then opens the list
 * screen, polls until the adapter has rows, and checks the single row's name.
 */
package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.cache.FavoriteCache;
import com.uu.uunavi.biz.model.ExtraInfo;
import com.uu.uunavi.biz.session.Session;
import com.uu.uunavi.biz.session.SessionHolder;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.uu.uunavi.biz.cache.MarkPointStore;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CollectionMarkPointEditActivityTest {

    @Test
    public void savesAMarkPointThatTheListScreenReadsBack() throws Exception {
        SessionHolder.getInstance().setSession(new Session());
        AccountModule.getInstance().restoreSession();
        AccountModule.getInstance().logout(); // a user another test logged in has his own mark points
        // The user is switched before the edit screen opens, so the save goes to the logged-out
        // user's files.
        MarkPointStore.getInstance().switchUser("", RuntimeEnvironment.getApplication()); // and a handle on his files
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionMarkPointEditActivity.class)
                .putExtra("isFromPoiDetail", true).putExtra("lon", 418118400).putExtra("lat", 102297600);
        CollectionMarkPointEditActivity screen = Robolectric.buildActivity(CollectionMarkPointEditActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.point_name_text)).setText("Office");
        ((EditText) screen.findViewById(R.id.point_addr_text)).setText("Main street 1");
        ((EditText) screen.findViewById(R.id.point_tele_text)).setText("010-1234");
        ((EditText) screen.findViewById(R.id.point_declare_text)).setText("Parking at the back");

        // The title bar's right text view acts as the save button; saving also finishes the
        // screen.
        screen.findViewById(R.id.common_title_right_textview).performClick();

        assertTrue(screen.isFinishing());
        List<ExtraInfo> markers = FavoriteCache.loadGroup(55, true).getMarkers();
        // Exactly one marker is expected, so the logged-out user's store must hold no other
        // marker.
        assertEquals(1, markers.size());
        ExtraInfo saved = markers.get(0);
        // Fields are stored under other names: the address becomes the label, the phone the
        // description and the note the URL.
        assertEquals("Main street 1", saved.getLabel());
        assertEquals("010-1234", saved.getDescription());
        assertEquals("Parking at the back", saved.getUrl());
        assertEquals(418118400, saved.getPoint().getLongitude());

        // The mark-point list screen reads it back.
        CollectionMarkPointActivity list = Robolectric.buildActivity(CollectionMarkPointActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.mark_point_list_view);
        // Polls at most 100 times, 20 ms apart, idling the main looper, until the list has at
        // least one row.
        for (int i = 0; i < 100 && (rows.getAdapter() == null || rows.getAdapter().getCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        // The row shows the name field, which the saved marker's asserts above do not check.
        assertEquals("Office", ((TextView) row.findViewById(R.id.mark_point_child_name)).getText().toString());
    }
}
