/*
 * Runs group-buy searches and lookups through the GroupBuyDataManager singleton and checks the
 * deals, branches, categories, business areas and shop lists that come back. Every callback of the
 * two listeners puts an Object[] into one queue, and next takes the oldest, so each request is
 * followed by exactly one next before the following request. The same query object is changed and
 * searched again, so the second search keeps the centre and city of the first. Both listeners are
 * removed in finally, so a failed assertion does not leave them on the shared manager.
 */
package com.uu.engine.user.groupbuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.region.model.RegionInfo;
import com.uu.engine.user.groupbuy.model.GroupBuyBranch;
import com.uu.engine.user.groupbuy.model.GroupBuyCategory;
import com.uu.engine.user.groupbuy.model.GroupBuyDeal;
import com.uu.engine.user.groupbuy.model.GroupBuyPoiParams;
import com.uu.engine.user.groupbuy.model.GroupBuySearchParams;
import com.uu.engine.user.groupbuy.model.GroupBuySearchQuery;
import com.uu.engine.user.groupbuy.model.GroupBuyShopInfoList;
import com.uu.engine.user.im.util.CoordinateConverter;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import localserver.TestServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Group-buy deals near a centre, their categories, areas, branches and a shop's deals through GroupBuyDataManager against the local stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupBuyDataManagerTest {

    /**
     * Unbounded, so a callback never blocks or fails on add.
     */
    private final BlockingQueue<Object[]> replies = new LinkedBlockingQueue<Object[]>();

    private final GroupBuyDataListener data = new GroupBuyDataListener() {
        @Override
        public void onSearchFinished(GroupBuySearchQuery query, List<GroupBuyDeal> deals, List<GroupBuyBranch> branches,
                int pageCount, int errorCode) {
            // A search reply is {deals, branches, errorCode}; the other replies carry their result
            // at index 0 and their code last.
            replies.add(new Object[] {deals, branches, errorCode});
        }

        @Override
        public void onCategoriesLoaded(String cityName, List<GroupBuyCategory> categories, int errorCode) {
            replies.add(new Object[] {categories, errorCode});
        }

        @Override
        public void onRegionsLoaded(String cityName, RegionInfo region, List<String> businessAreas, int errorCode) {
            replies.add(new Object[] {businessAreas, errorCode});
        }
    };

    private final GroupBuyRequestListener requests = new GroupBuyRequestListener() {
        @Override
        public void onGetShopInfoListByGroupID(GroupBuySearchParams param, GroupBuyShopInfoList shopList, int code) {
            replies.add(new Object[] {shopList, code});
        }

        @Override
        public void onGetGroupBuyInfoListByShopPoiFinished(GroupBuyPoiParams para, String cityCode, int totalCount,
                GroupBuyBranch result, int errorCode) {
            replies.add(new Object[] {result, errorCode});
        }
    };

    @Test
    @SuppressWarnings("unchecked")
    public void dealsNearTheCentreComeAsBranchesOrByPriceWithTheirCategoriesAreasBranchesAndShopDeals() throws Exception {
        TestServer.baseUrl();
        GroupBuyDataManager manager = GroupBuyDataManager.getInstance();
        // Both listener kinds are needed: searches, categories and regions report through the
        // first, shop lookups through the second.
        manager.addListener(data);
        manager.addRequestListener(requests);
        try {
            // 三里屯 centre, whole 北京: by distance the shops come as branches with their deals, nearest first
            GroupBuySearchQuery query = new GroupBuySearchQuery();
            query.setCityName("北京");
            query.setCenter(new GeoPoint(CoordinateConverter.convert(39.9342), CoordinateConverter.convert(116.4546)));
            // With the distance sort, results come as branches at index 1, each holding its deals.
            query.setCategoryAndSort("火锅", "distance", 0);
            manager.search(query);
            Object[] r = next();
            // Error code 0 marks a successful search.
            assertEquals(0, r[2]);
            List<GroupBuyBranch> branches = (List<GroupBuyBranch>) r[1];
            assertEquals(2, branches.size());
            // Nearest first: s304 ahead of s302, with two deals under s304.
            assertEquals("s304", branches.get(0).getShopId());
            assertEquals(2, branches.get(0).getDeals().size());
            assertEquals("s302", branches.get(1).getShopId());

            // 美食 by price, highest first, within 10km and needing no reservation: deals each with its shop
            query.setCategoryAndSort("美食", "groupon_price", 0);
            // Radius 10000 stands for 10 km, per the note above.
            query.setRadius(10000);
            query.setNoReservationOnly(true);
            manager.search(query);
            List<GroupBuyDeal> deals = (List<GroupBuyDeal>) next()[0];
            assertEquals(2, deals.size());
            assertEquals("烤鸭双人套餐", deals.get(0).getTitle());
            // The first deal's discount is 6.6, within 0.001.
            assertEquals(6.6, deals.get(0).getDiscount(), 0.001);
            assertEquals("s301", deals.get(0).getBranch().getShopId());
            assertEquals("g403", deals.get(1).getGroupBuyId());

            // Category counts: the top category holds 3 deals, and its second child holds 2.
            manager.requestCategories("北京市");
            GroupBuyCategory food = ((List<GroupBuyCategory>) next()[0]).get(0);
            assertEquals("美食", food.getName());
            assertEquals(3, food.getCount());
            assertEquals("火锅", food.getChildren().get(1).getName());
            assertEquals(2, food.getChildren().get(1).getCount());

            // The region request takes the city name with the numeric code 110000 and returns
            // business-area names at index 0.
            manager.requestRegions("北京", 110000);
            assertTrue(((List<String>) next()[0]).contains("三里屯"));

            GroupBuySearchParams params = new GroupBuySearchParams();
            params.setGroupBuyId("g402");
            params.setCenter(new GeoPoint(CoordinateConverter.convert(39.9115), CoordinateConverter.convert(116.3728)));
            // Lists the shops of deal g402 near the given centre, s302 first among two shops.
            manager.requestShopList(params);
            GroupBuyShopInfoList shops = (GroupBuyShopInfoList) next()[0];
            assertEquals("s302", shops.getShopList().get(0).getShopId());
            assertEquals(2, shops.getShopList().size());

            GroupBuyPoiParams poi = new GroupBuyPoiParams();
            poi.setShopId("s304");
            // Filters a shop's deals by category name with an empty second filter and -1 as the
            // third value.
            poi.setCategoryFilter("美食", "", -1);
            // Looks up shop s304's deals under code 110100; each deal's branch carries the shop
            // name.
            manager.requestGroupBuyByShop(110100, poi);
            GroupBuyBranch shop = (GroupBuyBranch) next()[0];
            assertEquals(2, shop.getDeals().size());
            assertEquals("海底捞火锅(三里屯店)", shop.getDeals().get(0).getBranch().getName());
        } finally {
            manager.removeListener(data);
            manager.removeRequestListener(requests);
        }
    }

    /**
     * Fails with a message if no reply arrives within 20 seconds, rather than hanging the test.
     */
    private Object[] next() throws InterruptedException {
        Object[] r = replies.poll(20, TimeUnit.SECONDS);
        assertTrue("no reply from the stand-in", r != null);
        return r;
    }
}
