package com.uu.uunavi.uicell.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.hotel.HotelEngine;
import com.uu.engine.user.hotel.entity.SearchSession;
import com.uu.engine.user.im.util.CoordinateConverter;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.SearchArgsCache;
import com.uu.uunavi.uicommon.UIActivity;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The hotel list searches around the centre it is opened with and lists the nearest first; a row opens that hotel's rooms. */
@RunWith(RobolectricTestRunner.class)
public class CellHotelSearchListResultTest {

    @Test
    public void hotelsAroundTheCentreAreListedNearestFirstAndARowOpensItsRooms() throws Exception {
        TestServer.baseUrl();
        SearchArgsCache.setCenter(new GeoPoint(CoordinateConverter.convert(39.9087), CoordinateConverter.convert(116.4608)));
        SearchSession session = SearchSession.getInstance();
        session.setPage(1);
        session.setSort("distance", 0);
        session.setFilterId(0);
        session.getFilter().setPriceRange(0, 0);
        // The map's root page is the bottom of the cell program's page stack.
        UIActivity.activityList.clear();
        UIActivity.activityList.add(Robolectric.buildActivity(MXNavi.class).get());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CellHotelSearchListResult.class).putExtra("searchType", "arround");
        CellHotelSearchListResult page = Robolectric.buildActivity(CellHotelSearchListResult.class, intent).setup().get();
        ListView list = (ListView) page.findViewById(R.id.listMenu);
        for (int i = 0; i < 50 && list.getCount() < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        // row 0 is the pull-refresh header
        assertTrue(list.getCount() > 2);
        TextView name = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.hotel_name);
        assertEquals("北京国贸大酒店", name.getText().toString());
        list.performItemClick(null, 1, 1);
        assertEquals(CellHotelPropertyPackageList.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals("北京国贸大酒店", HotelEngine.getInstance().getCurrentHotel().getName());
    }
}
