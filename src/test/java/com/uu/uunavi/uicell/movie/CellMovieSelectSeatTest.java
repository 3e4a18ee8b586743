/*
 * Picks a film, cinema and show the way the earlier screens do, finds two adjacent free seats, and
 * stores the show in CityManager. It then opens the seat page and hands the seats to the page's
 * JavaScript bridge, as the page's script would. That starts the confirm screen, where a phone
 * number is entered and payment is tapped; nextStarted waits for the pay screen. The placed order
 * is found by the intent's out_trade_no and must hold the seats and be unpaid. The pay screen must
 * show its price, cinema, film and the minutes left until the show.
 */
package com.uu.uunavi.uicell.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.uu.engine.user.movie.EngineUser;
import com.uu.engine.user.movie.EngineUserOrderTest;
import com.uu.engine.user.movie.model.Cinema;
import com.uu.engine.user.movie.model.Film;
import com.uu.engine.user.movie.model.FilmSearchRequest;
import com.uu.engine.user.movie.model.SeatOrder;
import com.uu.engine.user.movie.model.SelectOrder;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.CityManager;
import com.uu.uunavi.uicommon.UIActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Seats chosen on a show's seat page are ordered from the confirm screen through the stand-in; the pay screen leaves the order unpaid. */
@RunWith(RobolectricTestRunner.class)
public class CellMovieSelectSeatTest {

    @Test
    public void chosenSeatsAreOrderedAndThePayScreenShowsTheUnpaidOrder() throws Exception {
        EngineUserOrderTest.login();

        // The film, cinema and show as the film and cinema screens choose them.
        EngineUser engine = EngineUser.getInstance();
        FilmSearchRequest search = new FilmSearchRequest();
        search.setCityName("北京市");
        search.setFilmType(FilmSearchRequest.TYPE_HOT);
        // Takes the first hot film in 北京市.
        Film film = (Film) engine.searchFilms(search).getFilms().get(0);
        // The same request object is reused with the film id added, so the cinema search also
        // carries the city and film type.
        search.setFilmId(film.getId());
        Cinema cinema = (Cinema) engine.searchCinemas(search).getCinemas().get(0);
        SeatOrder show = engine.requestShows(cinema.getId(), film.getId()).get(0);
        List<String> sold = engine.requestSoldSeats(show);
        String seats = null;
        // Scans rows, then columns, for the first pair of free neighbours; col stops at getCols()
        // - 1 so col + 1 stays in the row. The pair is joined as "r:c|r:c+1", so sold = ["1:1"]
        // gives "1:2|1:3". If no pair is free, seats stays null.
        for (int row = 1; seats == null && row <= show.getRows(); row++) {
            for (int col = 1; seats == null && col < show.getCols(); col++) {
                if (!sold.contains(row + ":" + col) && !sold.contains(row + ":" + (col + 1))) seats = row + ":" + col + "|" + row + ":" + (col + 1);
            }
        }
        // The seat page is built next, so the cinema name, show and sold seats must be stored
        // first.
        CityManager.setSeatOrder(cinema.getName(), show, sold);
        // The map's root page is the bottom of the cell program's page stack.
        UIActivity.activityList.clear();
        UIActivity.activityList.add(Robolectric.buildActivity(MXNavi.class).get());

        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CellMovieSelectSeat.class).putExtra("filmName", film.getName());
            CellMovieSelectSeat seatPage = Robolectric.buildActivity(CellMovieSelectSeat.class, intent).setup().get();
            // The seat page's script hands its choice to the bridge.
            SeatJavascriptInterface bridge = (SeatJavascriptInterface) shadowOf((WebView) seatPage.findViewById(0x7f0d0743))
                    .getJavascriptInterface("movie_select_seat");
            // getSeatInfo returns JSON whose "rows" must match the show's row count.
            assertEquals(show.getRows(), new JSONObject(bridge.getSeatInfo()).getInt("rows"));
            bridge.submitSeats(seats);
            // Idling lets the bridge's work run on the main thread, after which the confirm screen
            // has started.
            shadowOf(Looper.getMainLooper()).idle();
            CellMovieSelectSeatTicketConfirmOrder confirm = Robolectric.buildActivity(CellMovieSelectSeatTicketConfirmOrder.class,
                    shadowOf(seatPage).getNextStartedActivity()).setup().get();
            ((TextView) confirm.findViewById(R.id.text_phone_number)).setText("13800000002");
            confirm.findViewById(R.id.button_movie_pay).performClick();
            // Paying waits on the order request, so the test polls for the pay screen.
            Intent next = CellMovieMainTest.nextStarted(confirm);

            assertNotNull(next);
            assertEquals(CellMovieSelectSeatTicketPay.class.getName(), next.getComponent().getClassName());
            SelectOrder order = null;
            // Scans up to 50 orders from offset 0 for the one whose id equals out_trade_no.
            for (Object o : engine.requestSelectOrders(0, 50)) {
                if (((SelectOrder) o).orderId().equals(next.getStringExtra("out_trade_no"))) order = (SelectOrder) o;
            }
            assertEquals(seats, order.seats());
            assertFalse(order.isPaid());
            CellMovieSelectSeatTicketPay pay = Robolectric.buildActivity(CellMovieSelectSeatTicketPay.class, next).setup().get();
            // The price string is parsed to a double before concatenation, so "65" is expected as
            // "¥65.0".
            assertEquals("\uffe5" + Double.parseDouble(order.price()), ((TextView) pay.findViewById(R.id.text_price)).getText().toString());
            assertEquals(cinema.getName(), ((TextView) pay.findViewById(R.id.text_cinema)).getText().toString());
            assertEquals(film.getName(), ((TextView) pay.findViewById(R.id.text_film_name)).getText().toString());
            // The time left to pay: until the show starts, in hours and minutes.
            long left = Math.abs(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse(show.getShowTime()).getTime() - System.currentTimeMillis()) / 60000;
            // left is the absolute difference between the show time and now, in whole minutes.
            String time = ((TextView) pay.findViewById(R.id.text_phone_number_discription)).getText().toString();
            // The hours part is optional, so "剩余支付时间：45分钟" and "剩余支付时间：2小时5分钟" both match.
            java.util.regex.Matcher shown = java.util.regex.Pattern.compile("剩余支付时间：(?:(\\d+)小时)?(\\d+)分钟").matcher(time);
            assertTrue(time, shown.matches());
            // Shown minutes are hours × 60 + minutes, so 2小时5分钟 gives 125. The delta of 1 allows
            // for a minute boundary between the page's computation and the test's.
            assertEquals(left, (shown.group(1) == null ? 0 : Long.parseLong(shown.group(1)) * 60) + Long.parseLong(shown.group(2)), 1);
        } finally {
            UIActivity.activityList.clear();
        }
    }
}
