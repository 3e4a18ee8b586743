/*
 * Drives the around-search name panel end to end under Robolectric. It sets up the main activity,
 * feeds LocationProvider a fix, types a query into the actor and clicks its search view. It then
 * polls BusEngine until getResults(4) holds something, has the actor show the results, and checks
 * that the result list's adapter has rows.
 */
package com.uu.lib.uiactor;

import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.widget.ListView;

import com.uu.engine.bus.service.BusEngine;
import com.uu.lib.location.LocationProvider;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.uicell.CellSearchArroundViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SearchArroundNameActorTest {

	/** 周边名称检索面板：输入“停车场”点搜索，本地服务在当前位置附近找到的地点列进结果列表 */
	@Test
	public void typedNameIsSearchedAroundAndListed() throws Exception {
		localserver.TestServer.baseUrl();
		Robolectric.buildActivity(MXNavi.class).setup();
		Location here = new Location("gps");
		here.setLatitude(39.9035);
		here.setLongitude(116.4300);
		LocationProvider.update(here);
		ActivityController<CellSearchArroundViewPager> host = Robolectric.buildActivity(CellSearchArroundViewPager.class).setup();
		SearchArroundNameActor actor = new SearchArroundNameActor(host.get(), null);
		actor.searchInput.setText("停车场");
		actor.findViewById(2131427821).performClick();

		// Polls at most 200 times with 50 ms sleeps, about 10 s, because the results arrive on
		// another thread. The loop exits early once getResults(4) is non-null and non-empty; if it
		// never fills, the assertion below fails instead of hanging.
		for (int i = 0; i < 200 && (BusEngine.getResults(4) == null || BusEngine.getResults(4).isEmpty()); i++) {
			Thread.sleep(50);
		}
		// 所在页面收到检索成功后列出结果
		actor.showSearchResults();
		ListView results = (ListView) actor.findViewById(2131427824);
		assertTrue(results.getAdapter() != null && results.getAdapter().getCount() > 0);
		// Cancels the search and takes the host activity through pause, stop and destroy before
		// the test ends.
		actor.cancelSearch();
		host.pause().stop().destroy();
	}
}
