/*
 * A single test follows a movie order through EngineUser against TestServer: hot films in a city,
 * cinemas for the first film, that cinema's shows, sold seats, a seat order and finally the order
 * list. Each step feeds the next. The film's ID narrows the cinema search, and the show returned
 * by requestShows is the key for every seat call. The public static login is the shared sign-in
 * step and runs first.
 */
package com.uu.engine.user.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.engine.user.movie.model.Cinema;
import com.uu.engine.user.movie.model.Film;
import com.uu.engine.user.movie.model.FilmSearchRequest;
import com.uu.engine.user.movie.model.SeatOrder;
import com.uu.engine.user.movie.model.SelectOrder;
import java.util.List;
import localserver.TestServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A movie ticket from film to unpaid seat order through EngineUser against the local stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EngineUserOrderTest {

    /** Signs the stand-in's second test user in. */
    public static void login() throws Exception {
        TestServer.baseUrl();
        // Logging out first means login starts from no session, whatever an earlier test left
        // signed in.
        AccountManager.getInstance().logout();
        AccountLoginReq req = new AccountLoginReq();
        req.setUucode("80000002");
        req.setPassword("uu123456");
        assertTrue(AccountManager.getInstance().login(req).isSuccess());
    }

    @Test
    public void aFilmsSeatsAreOrderedAndTheOrderStaysUnpaidHoldingThem() throws Exception {
        login();
        EngineUser engine = EngineUser.getInstance();

        FilmSearchRequest search = new FilmSearchRequest();
        search.setCityName("北京市");
        search.setFilmType(FilmSearchRequest.TYPE_HOT);
        Film film = (Film) engine.searchFilms(search).getFilms().get(0);
        assertEquals("长江往事", film.getName());
        assertEquals(3, film.getCinemaCount());

        // Reusing the request keeps the city and the hot type and adds the film's ID, so
        // searchCinemas is narrowed to that film.
        search.setFilmId(film.getId());
        Cinema cinema = (Cinema) engine.searchCinemas(search).getCinemas().get(0);
        assertEquals(40.0, cinema.getMinPrice(), 0);
        SeatOrder show = engine.requestShows(cinema.getId(), film.getId()).get(0);
        // The show starts with no sold seats, so the two seats ordered below are the only ones the
        // later check can count.
        assertTrue(engine.requestSoldSeats(show).isEmpty());

        // The seats are one string of two entries separated by |. The test expects ticketCount 2
        // and a price string of 120 for them.
        SelectOrder order = engine.submitSeatOrder(show, "5:6|5:7", "13800000002");
        assertEquals(SelectOrder.STATUS_UNPAID, order.status());
        assertFalse(order.isPaid());
        assertEquals(2, order.ticketCount());
        assertEquals("120", order.price());
        assertEquals("长江往事", order.movieInfo().name());

        assertEquals(2, engine.requestSoldSeats(show).size());
        // 5:7 is already held by the unpaid order above, so a second order for it is expected to
        // come back null.
        assertNull(engine.submitSeatOrder(show, "5:7", "13800000002"));
        List orders = engine.requestSelectOrders(0, 10);
        // The new order is expected to be first in the list returned by requestSelectOrders(0,
        // 10).
        assertEquals(order.orderId(), ((SelectOrder) orders.get(0)).orderId());
    }
}
