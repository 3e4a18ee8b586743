/*
 * Each test signs in, takes the first show of a cinema and film from EngineUser, scans one row for
 * the first unsold seat, and submits a seat order through the engine. Only then is CellMovieOrder
 * built, so its list request already contains the new order. The first test checks that the top
 * row shows the seat and price, and that the detail screen reads 确认中 with the unused-ticket block
 * hidden. The second test checks that the detail screen shows the show's hall name.
 */
package com.uu.uunavi.uicell.movie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.engine.user.movie.EngineUser;
import com.uu.engine.user.movie.EngineUserOrderTest;
import com.uu.engine.user.movie.model.SeatOrder;
import com.uu.engine.user.movie.model.SelectOrder;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** "My movie tickets" lists the signed-in user's seat orders, newest first; opening one shows it unpaid (still confirming). */
@RunWith(RobolectricTestRunner.class)
public class CellMovieOrderTest {

    @Test
    public void theNewestSeatOrderIsListedAndOpensAsConfirming() throws Exception {
        EngineUserOrderTest.login();
        EngineUser engine = EngineUser.getInstance();
        // Uses the first show of cinema c13 and film f101.
        SeatOrder show = engine.requestShows("c13", "f101").get(0);
        List<String> sold = engine.requestSoldSeats(show);
        String seat = null;
        // Scans columns 1 to getCols() of the last row, numbered getRows(), for a key "row:col"
        // that is not in sold. For example, with 10 rows and sold holding "10:1", the seat becomes
        // "10:2". If the whole row is sold, seat stays null.
        for (int col = 1; seat == null && col <= show.getCols(); col++) {
            if (!sold.contains(show.getRows() + ":" + col)) seat = show.getRows() + ":" + col;
        }
        // The order is placed before the page exists, so the page's first load already lists it.
        SelectOrder order = engine.submitSeatOrder(show, seat, "13800000002");
        UIActivity.activityList.clear();
        UIActivity.activityList.add(Robolectric.buildActivity(MXNavi.class).get());
        try {
            CellMovieOrder page = Robolectric.buildActivity(CellMovieOrder.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = (ListView) page.findViewById(R.id.list_selection);
            // Position 1 is the first order under the header; as the newest order it must be the
            // one just placed.
            View row = list.getAdapter().getView(1, null, list);
            assertEquals(seat, ((TextView) row.findViewById(R.id.textSelectOrderNum)).getText().toString());
            // The price is shown as the fullwidth yen sign followed by order.price() unchanged.
            assertEquals("\uffe5" + order.price(), ((TextView) row.findViewById(R.id.textSelectPrice)).getText().toString());

            // The row click starts the detail screen; the test builds that screen itself from the
            // started intent.
            list.performItemClick(row, 1, 1);
            CellMovieOrderSelectTicketInfo info = Robolectric.buildActivity(CellMovieOrderSelectTicketInfo.class,
                    shadowOf(page).getNextStartedActivity()).setup().get();
            // An unpaid order shows 确认中 in the time field.
            assertEquals("确认中", ((TextView) info.findViewById(R.id.tv_movieorder_time_value)).getText().toString());
            assertEquals(View.GONE, info.findViewById(R.id.ll_movieorderseat_unused).getVisibility());
        } finally {
            UIActivity.activityList.clear();
        }
    }

    @Test
    public void theTicketDetailShowsTheShowsHall() throws Exception {
        EngineUserOrderTest.login();
        SeatOrder show = EngineUser.getInstance().requestShows("c11", "f102").get(0);
        List<String> sold = EngineUser.getInstance().requestSoldSeats(show);
        String seat = null;
        for (int col = 1; seat == null && col <= show.getCols(); col++) {
            // Unlike the first test, this one scans row 1.
            if (!sold.contains("1:" + col)) seat = "1:" + col;
        }
        EngineUser.getInstance().submitSeatOrder(show, seat, "13800000002");
        UIActivity.activityList.clear();
        UIActivity.activityList.add(Robolectric.buildActivity(MXNavi.class).get());
        try {
            CellMovieOrder page = Robolectric.buildActivity(CellMovieOrder.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = (ListView) page.findViewById(R.id.list_selection);
            // Clicks the top row, which is the order just submitted.
            list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
            CellMovieOrderSelectTicketInfo info = Robolectric.buildActivity(CellMovieOrderSelectTicketInfo.class,
                    shadowOf(page).getNextStartedActivity()).setup().get();
            assertEquals(show.getHallName(), ((TextView) info.findViewById(R.id.tv_movieorderticket_hall_value)).getText().toString());
        } finally {
            UIActivity.activityList.clear();
        }
    }
}
