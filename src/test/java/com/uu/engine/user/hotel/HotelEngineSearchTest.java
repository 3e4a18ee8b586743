/*
 * Searches hotels around a fixed centre through HotelEngine with the shared SearchSession,
 * checking price order, page count, a star and price filter and, after logging in, the account's
 * orders. The centre is set through SearchArgsCache and the session singleton is reset field by
 * field before the first search, because it may hold values left by earlier tests. The filtered
 * search uses a copy of the session, so the first search's settings stay as they were.
 */
package com.uu.engine.user.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.engine.user.hotel.bean.HotelOrder;
import com.uu.engine.user.hotel.bean.HotelResult;
import com.uu.engine.user.hotel.entity.SearchSession;
import com.uu.engine.user.im.util.CoordinateConverter;
import com.uu.uunavi.uicommon.SearchArgsCache;
import java.util.List;
import localserver.TestServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Hotels around a centre through HotelEngine against the local stand-in: sort, star filter, paging, my orders. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HotelEngineSearchTest {

    @Test
    public void hotelsAroundTheCentreComeSortedFilteredAndPagedAndMyOrdersStayAsBooked() throws Exception {
        TestServer.baseUrl();
        // The search centre lives in SearchArgsCache, not in the session, so it is set there
        // first.
        SearchArgsCache.setCenter(new GeoPoint(CoordinateConverter.convert(39.9087), CoordinateConverter.convert(116.4608)));
        SearchSession session = SearchSession.getInstance();
        // Page 1, no filter, a 0 to 0 price range and the price sort put the session in a known
        // state.
        session.setPage(1);
        session.setFilterId(0);
        session.getFilter().setPriceRange(0, 0);
        session.setSort("price", 0);
        HotelEngine engine = HotelEngine.getInstance();

        List<HotelResult> page1 = engine.searchNow(session);
        // A full first page and two pages in all means the results number more than PAGE_SIZE but
        // at most twice that.
        assertEquals(HotelEngine.PAGE_SIZE, page1.size());
        assertEquals(2, engine.getPageCount());
        assertEquals("7天连锁酒店(北京站店)", page1.get(0).getName());
        assertEquals(189.0, page1.get(0).getDetail().getMinPrice(), 0.001);
        // Each price must be no lower than the one before it, which proves the order is ascending.
        for (int i = 1; i < page1.size(); i++) {
            assertTrue(page1.get(i - 1).getDetail().getMinPrice() <= page1.get(i).getDetail().getMinPrice());
        }

        // The copy is changed, and isSameSearch must see that it differs from the original.
        SearchSession fiveStars = session.copy();
        fiveStars.setFilterId(5);
        fiveStars.getFilter().setPriceRange(0, 1500);
        fiveStars.setSort("distance", 0);
        assertFalse(fiveStars.isSameSearch(session));
        List<HotelResult> found = engine.searchNow(fiveStars);
        assertEquals("北京国贸大酒店", found.get(0).getName());
        // Every result must be five-star and priced at most 1500, so the filter applies to the
        // whole page.
        for (HotelResult h : found) {
            assertEquals(5, h.getDetail().getStarLevel());
            assertTrue(h.getDetail().getMinPrice() <= 1500);
        }

        // The searches above ran without login; the order query needs the account logged in.
        AccountManager.getInstance().logout();
        AccountLoginReq req = new AccountLoginReq();
        req.setUucode("80000001");
        req.setPassword("uu123456");
        assertTrue(AccountManager.getInstance().login(req).isSuccess());
        // Asks for 10 orders on page 1 and checks the first one's id, status and price.
        HotelOrder order = engine.queryOrders(10, 1).get(0);
        assertEquals("H1001", order.getOrderId());
        assertEquals("确认中", order.getStatus());
        assertEquals(1360.0, order.getPrice(), 0.001);
    }
}
