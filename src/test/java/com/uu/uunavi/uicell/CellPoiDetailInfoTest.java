/*
 * Checks CellPoiDetailInfo for a point picked on the map. PickPointSetup fills in the picked
 * point, the page shows its name at once, and the address is fetched in the background and shown
 * once the loading bar is hidden.
 */
package com.uu.uunavi.uicell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.PickPointHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CellPoiDetailInfoTest {

	/** 地图上选中的点只有名称与位置：后台在它的位置拾取，取回的地址填进页面，加载条收起 */
	@Test
	public void pickedPointDetailIsFetchedAndShown() throws Exception {
		localserver.TestServer.baseUrl();
		Robolectric.buildActivity(MXNavi.class).setup();
		// Runs after MXNavi and before the page is built, because the name assert right after
		// setup already depends on it.
		new PickPointSetup().run();
		CellPoiDetailInfo screen = Robolectric.buildActivity(CellPoiDetailInfo.class).setup().get();
		assertEquals("北京站", ((TextView) screen.findViewById(R.id.poi_info_name)).getText().toString());

		TextView address = (TextView) screen.findViewById(R.id.poi_info_address);
		// Advances the looper clock 100 ms and sleeps 50 ms per round, up to 200 rounds, until the
		// address view turns visible.
		for (int i = 0; i < 200 && address.getVisibility() != View.VISIBLE; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		assertEquals(View.VISIBLE, address.getVisibility());
		assertTrue(address.getText().toString().startsWith("地址："));
		// substring(3) drops the three-character 地址： prefix, which must leave exactly the address
		// stored on the picked point.
		assertEquals(PickPointHolder.get().getAddress(), address.getText().toString().substring(3));
		assertEquals(View.GONE, screen.findViewById(R.id.poi_info_loading).getVisibility());
	}
}
