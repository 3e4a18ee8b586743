/*
 * A Robolectric test of the bus-station detail screen: `BusStationSetup` prepares the selected
 * station, the screen lists its lines, and clicking a line starts the route list and records the
 * search in `RecentSearch`.
 */
package com.uu.uunavi.uicell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.RecentSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CellSearchBusStationDetailInfoTest {

	/** 选中的公交站天安门西：列出经过的线路；点一条，在站点附近取到这条线路后打开线路列表 */
	@Test
	public void stationLinesAreListedAndALineOpensItsRouteList() throws Exception {
		localserver.TestServer.baseUrl();
		Robolectric.buildActivity(MXNavi.class).setup();
		// Runs before the detail screen is built, and the asserted name 天安门西 depends on what it
		// sets up.
		new BusStationSetup().run();
		CellSearchBusStationDetailInfo screen = Robolectric.buildActivity(CellSearchBusStationDetailInfo.class).setup().get();
		assertEquals("天安门西", ((TextView) screen.findViewById(R.id.bus_station_name)).getText().toString());
		LinearLayout lines = (LinearLayout) screen.findViewById(R.id.bus_line_list);
		// Two children are expected, and only the one at index 1 is checked as the line.
		assertEquals(2, lines.getChildCount());
		TextView line = (TextView) lines.getChildAt(1);
		assertEquals("地铁1号线", line.getText().toString());

		line.performClick();
		// 其他测试留下的页面消息也可能从本页打开页面：只找线路列表
		Intent next = null;
		for (int i = 0; i < 100 && (next == null || !next.getComponent().getClassName().equals(CellSearchBusRouteList.class.getName())); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
			Intent started = shadowOf(screen).getNextStartedActivity();
			// A null poll keeps the last Intent found, and the loop ends once the route list is
			// started.
			next = started != null ? started : next;
		}
		assertEquals(CellSearchBusRouteList.class.getName(), next.getComponent().getClassName());
		// The line click records the source and name in `RecentSearch` before the route list
		// starts.
		assertEquals("FromBusDetailInfo", RecentSearch.getSource());
		assertEquals("地铁1号线", RecentSearch.getName());
		assertTrue(!screen.isFinishing());
	}
}
