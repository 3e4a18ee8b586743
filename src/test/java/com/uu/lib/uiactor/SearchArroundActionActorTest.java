/*
 * Taps a category in the around-search actor with a known current position. It polls BusEngine for
 * the results that the local test server returns and checks that the first result's name contains
 * the tapped category.
 */
package com.uu.lib.uiactor;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.location.Location;
import android.widget.ListView;

import com.uu.engine.bus.service.BusEngine;
import com.uu.engine.search.model.PoiResult;
import com.uu.lib.location.LocationProvider;
import com.uu.uunavi.MXNavi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchArroundActionActorTest {

	/** 周边快捷分类里点“停车场”：在当前位置附近按分类检索，本地服务找到的停车场按这类检索记下 */
	@Test
	public void categoryLabelSearchesAroundTheCurrentPosition() throws Exception {
		localserver.TestServer.baseUrl();
		// The main activity and the current position are set up before the actor is built.
		Robolectric.buildActivity(MXNavi.class).setup();
		Location here = new Location("gps");
		here.setLatitude(39.9035);
		here.setLongitude(116.4300);
		LocationProvider.update(here);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		SearchArroundActionActor actor = new SearchArroundActionActor(host, null);
		ListView rows = (ListView) actor.findViewById(2131427808);
		// 第二行左边是“停车场”
		rows.getAdapter().getView(1, null, rows).findViewById(2131427810).performClick();

		// Polls every 50 ms, at most 200 times (about 10 s), until results exist under that key.
		for (int i = 0; i < 200 && (BusEngine.getResults(3) == null || BusEngine.getResults(3).isEmpty()); i++) {
			Thread.sleep(50);
		}
		List<PoiResult> found = BusEngine.getResults(3);
		assertTrue(found != null && !found.isEmpty());
		// The place name doubles as the failure message.
		assertTrue(found.get(0).getName(), found.get(0).getName().contains("停车场"));
		// 所在页面收到结果后收起检索的等待框
		actor.cancelSearch();
	}
}
