package com.uu.uunavi.uicell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.uu.lib.data.poi.PoiDetail;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.CurrentPoiHolder;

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
		poi.setLongitude((int) (116.4270 * 9216000));
		CurrentPoiHolder.set(poi);
		CellPoiDetail screen = Robolectric.buildActivity(CellPoiDetail.class).setup().get();

		TextView address = (TextView) screen.findViewById(R.id.poiinfo_address);
		for (int i = 0; i < 400 && address.getText().length() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		assertTrue(poi.getAddress(), poi.getAddress() != null && poi.getAddress().length() > 0);
		assertTrue(address.getText().toString().length() > 0);
		assertEquals(View.GONE, screen.findViewById(R.id.loadingbar_poidetail).getVisibility());
	}
}
