/*
 * Signs in, searches 北京市 for 国贸, and stores the first cinema found in CityManager before the
 * confirm screen exists. It then opens CellMovieExchangeTicketConfirmOrder with ticketType 1,
 * raises the count with one click, enters a phone number and submits. Because submitting waits on
 * a request, CellMovieMainTest.nextStarted polls for the pay screen's intent. The engine's first
 * exchange order must carry that intent's out_trade_no, two tickets and status "unpaid". The pay
 * screen built from the same intent must show the same amount.
 */
package com.uu.uunavi.uicell.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.uu.engine.user.movie.EngineUser;
import com.uu.engine.user.movie.EngineUserOrderTest;
import com.uu.engine.user.movie.model.Cinema;
import com.uu.engine.user.movie.model.ExchangeOrder;
import com.uu.engine.user.movie.model.FilmSearchRequest;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.uicommon.CityManager;
import com.uu.uunavi.uicommon.UIActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Two exchange tickets of a cinema are ordered from the confirm screen; the order stays unpaid and the pay screen shows it. */
@RunWith(RobolectricTestRunner.class)
public class CellMovieExchangeTicketConfirmOrderTest {

    @Test
    public void twoExchangeTicketsAreOrderedUnpaid() throws Exception {
        EngineUserOrderTest.login();
        FilmSearchRequest search = new FilmSearchRequest();
        search.setCityName("北京市");
        search.setKeyword("国贸");
        Cinema cinema = (Cinema) EngineUser.getInstance().searchCinemas(search).getCinemas().get(0);
        // The cinema is stored before the screen is built, because the screen is created only
        // after this call.
        CityManager.setCinema(cinema);
        UIActivity.activityList.clear();
        UIActivity.activityList.add(Robolectric.buildActivity(MXNavi.class).get());
        try {
            Intent start = new Intent(RuntimeEnvironment.getApplication(), CellMovieExchangeTicketConfirmOrder.class).putExtra("ticketType", 1);
            CellMovieExchangeTicketConfirmOrder confirm = Robolectric.buildActivity(CellMovieExchangeTicketConfirmOrder.class, start).setup().get();
            assertEquals("3D", ((TextView) confirm.findViewById(0x7f0d06bd)).getText().toString());
            // After this one click the total reads ¥130, and the order checked below has two
            // tickets, so the click takes the count to two.
            confirm.findViewById(0x7f0d02b0).performClick();
            assertEquals("\uffe5130", ((TextView) confirm.findViewById(0x7f0d0667)).getText().toString());
            ((EditText) confirm.findViewById(0x7f0d02b1)).setText("13800000002");
            confirm.findViewById(0x7f0d06cc).performClick();
            // The pay screen only starts after the order request returns, so the test polls
            // instead of reading the started intent once.
            Intent pay = CellMovieMainTest.nextStarted(confirm);

            assertNotNull(pay);
            assertEquals(CellMovieExchangeTicketPay.class.getName(), pay.getComponent().getClassName());
            // Asks for page 1 with size 10 and takes index 0; comparing its id with out_trade_no
            // confirms that this is the order just placed.
            ExchangeOrder order = (ExchangeOrder) EngineUser.getInstance().requestExchangeOrders(1, 10).get(0);
            assertEquals(pay.getStringExtra("out_trade_no"), order.orderId());
            assertEquals(2, order.ticketCount());
            assertEquals("unpaid", order.status());
            CellMovieExchangeTicketPay payPage = Robolectric.buildActivity(CellMovieExchangeTicketPay.class, pay).setup().get();
            // The pay screen formats the same amount with one decimal place, ¥130.0, where the
            // confirm screen showed ¥130.
            assertEquals("\uffe5130.0", ((TextView) payPage.findViewById(0x7f0d0667)).getText().toString());
        } finally {
            UIActivity.activityList.clear();
        }
    }
}
