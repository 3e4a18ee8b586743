/*
 * Checks that CellPoiDetail fetches a missing address in the background. The first test puts a
 * PoiDetail with only a name and a position into CurrentPoiHolder, then waits for an address to
 * appear on the page and on that same object. The second test clears CurrentPoiHolder and picks
 * two points in turn. shownAddress opens, waits for and closes the page each time, and the second
 * pick must show its own address, not the first one's.
 */
package com.uu.uunavi.uicell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.uu.lib.data.poi.PoiDetail;
import com.uu.lib.map.point.MapPickPoint;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.CurrentPoiHolder;
import com.uu.uunavi.uicommon.PickPointHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CellPoiDetailTest {

	/** 打开一个只知道名称与位置的地点：后台按名称在它的位置拾取，取回的地址显示出来 */
	@Test
	public void detailIsFetchedAndShown() throws Exception {
		localserver.TestServer.baseUrl();
		Robolectric.buildActivity(MXNavi.class).setup();
		PoiDetail poi = new PoiDetail();
		poi.setName("北京站");
		// SDK 的坐标单位：1/2560 角秒
		poi.setLatitude((int) (39.9029 * 9216000));
		// For the latitude, 39.9029 times 9216000 (3600 seconds times 2560) is 367745126.4, which
		// the int cast truncates to 367745126; the longitude is converted the same way.
		poi.setLongitude((int) (116.4270 * 9216000));
		CurrentPoiHolder.set(poi);
		CellPoiDetail screen = Robolectric.buildActivity(CellPoiDetail.class).setup().get();

		TextView address = (TextView) screen.findViewById(R.id.poiinfo_address);
		// Up to 400 rounds of advancing the looper 100 ms and sleeping 50 ms, until the address
		// text is not empty.
		for (int i = 0; i < 400 && address.getText().length() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		// The address must also be written onto the same PoiDetail object placed in the holder;
		// the message shows what it held on failure.
		assertTrue(poi.getAddress(), poi.getAddress() != null && poi.getAddress().length() > 0);
		assertTrue(address.getText().toString().length() > 0);
		assertEquals(View.GONE, screen.findViewById(R.id.loadingbar_poidetail).getVisibility());
	}

	/** 地图上先后选中两处（没有放入的地点）：第二回打开的详情页显示后选中的那处，不是先前那处 */
	@Test
	public void aLaterPickShowsItsOwnPlace() throws Exception {
		localserver.TestServer.baseUrl();
		Robolectric.buildActivity(MXNavi.class).setup();
		// With CurrentPoiHolder cleared, each page here is expected to show the point set by
		// PickPointSetup and later by PickPointHolder.set.
		CurrentPoiHolder.set(null);
		new PickPointSetup().run();
		assertEquals("毛家湾胡同甲13号", shownAddress());
		MapPickPoint other = new MapPickPoint();
		other.setName("北京西站");
		other.setLatitude((int) (39.8950 * 9216000));
		other.setLongitude((int) (116.3215 * 9216000));
		PickPointHolder.set(other);
		assertEquals("莲花池东路118号", shownAddress());
	}

	/** Opens the detail page, waits for its address and closes it. */
	private static String shownAddress() throws Exception {
		org.robolectric.android.controller.ActivityController<CellPoiDetail> page = Robolectric.buildActivity(CellPoiDetail.class).setup();
		TextView address = (TextView) page.get().findViewById(R.id.poiinfo_address);
		for (int i = 0; i < 400 && address.getText().length() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		// The page is destroyed before returning, so the next call builds a fresh page for the new
		// pick.
		page.pause().stop().destroy();
		return address.getText().toString();
	}
}
