/*
 * Picks the route start and end through the name search flow and checks that they reach
 * CellRouteEdit. pick walks one choice through CellRouteSelectPos, the result list
 * CellSearchNameResult, the result map CellSearchArroundResultMap and its bubble's confirm. All
 * three of those pages must then have finished, and the edit page is restarted. The test then
 * plans a route and restarts the edit page to find the end at the top of its history. It also
 * checks that a search with an empty name starts no page.
 */
package com.uu.uunavi.uicell;

import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.tapShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.RouteHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CellRouteSelectPosTest {

	/** 路线编辑页点起点/终点的搜索：按名称检索，结果页点第 row 项打开结果地图，气泡上点“确定”选中它，回到路线编辑页（都点在显示出的控件中央） */
	private static void pick(ActivityController<CellRouteEdit> edit, int button, String name, int row) throws Exception {
		// The button's started intent is used at once to build the select page.
		tapShown(edit.get().findViewById(button));
		CellRouteSelectPos select = Robolectric.buildActivity(CellRouteSelectPos.class,
				shadowOf(edit.get()).getNextStartedActivity()).setup().get();
		((EditText) select.findViewById(2131558789)).setText(name);
		// The name field and the search button are found by numeric resource ids; the typed name
		// is what gets searched.
		tapShown(select.findViewById(2131558787));
		Intent results = null;
		// Waits up to 100 rounds for a start of CellSearchNameResult, dropping any other start.
		for (int i = 0; i < 100 && (results == null || !results.getComponent().getClassName().equals(CellSearchNameResult.class.getName())); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
			results = shadowOf(select).getNextStartedActivity();
		}
		// Empties the remaining started intents so that nothing left over is read from this page
		// later.
		while (shadowOf(select).getNextStartedActivity() != null) {
		}
		CellSearchNameResult list = Robolectric.buildActivity(CellSearchNameResult.class, results).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.dragListSearchNameList);
		// Header rows come first among a ListView's children, so the header count is added to
		// reach result row row.
		tapShown(rows.getChildAt(row + rows.getHeaderViewsCount()));
		Intent opened = shadowOf(list).getNextStartedActivity();
		assertEquals(CellSearchArroundResultMap.class.getName(), opened.getComponent().getClassName());
		CellSearchArroundResultMap map = Robolectric.buildActivity(CellSearchArroundResultMap.class, opened).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The map must select the same index as the tapped row, and actorCache holds that row's
		// bubble view at that index.
		assertEquals(row, map.selectedActorId);
		tapShown(((View) map.actorCache.get(row)).findViewById(R.id.pop_title_linkto_route));
		// The bubble's confirm must finish the map, the list and the select page together.
		assertTrue(map.isFinishing() && list.isFinishing() && select.isFinishing());
		// The edit page is taken through pause, stop and restart, as when returning from the
		// finished pages, before its names are read.
		edit.pause().stop().restart();
	}

	/** 算好路线后打开的路线页 */
	private static String nextRoutePage(CellRouteEdit edit) throws Exception {
		Intent next = null;
		// Skips CellFU1 starts; if no other page starts within 100 rounds, next stays null and the
		// test fails at the return line.
		for (int i = 0; i < 100 && (next == null || next.getComponent().getClassName().equals(CellFU1.class.getName())); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
			next = shadowOf(edit).getNextStartedActivity();
		}
		return next.getComponent().getClassName();
	}

	/** 起点、终点都从名称检索的结果地图上选：选中的地点写进路线编辑页，查路线后终点列在它的历史里；空名称不检索 */
	@Test
	public void searchResultsBecomeStartAndEnd() throws Exception {
		localserver.TestServer.baseUrl();
		Robolectric.buildActivity(MXNavi.class).setup();
		// Clears the end so the end name shown later can only come from the pick.
		RouteHistory.setEnd(null);
		ActivityController<CellRouteEdit> edit = Robolectric.buildActivity(CellRouteEdit.class).setup();
		// The start is result row 0 for 北京站, and the end is row 1 for 国贸.
		pick(edit, R.id.startSearchButton, "北京站", 0);
		pick(edit, R.id.endSearchButton, "国贸", 1);
		assertEquals("北京站", ((TextView) edit.get().findViewById(R.id.txtStartName)).getText().toString());
		// The end is compared with RouteHistory rather than a literal, because the chosen row's
		// name only has to contain 国贸.
		assertEquals(RouteHistory.getEnd().getName(), ((TextView) edit.get().findViewById(R.id.txtEndName)).getText().toString());
		assertTrue(RouteHistory.getEnd().getName().contains("国贸"));

		// 查路线：回到路线编辑页时，历史的第一行是算过路的终点
		tapShown(edit.get().findViewById(R.id.btnActionPanel));
		assertEquals(CellRouteDriveRouteGuide.class.getName(), nextRoutePage(edit.get()));
		// restart and then resume bring the edit page back after the route page, so its history
		// list is shown again.
		edit.pause().stop().restart().resume();
		ListView history = (ListView) edit.get().findViewById(R.id.routeList);
		// Posted list updates run before the first history row is read from the adapter.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(RouteHistory.getEnd().getName(),
				((TextView) history.getAdapter().getView(0, null, history).findViewById(R.id.textListHeader)).getText().toString());

		edit.get().findViewById(R.id.endSearchButton).performClick();
		CellRouteSelectPos select = Robolectric.buildActivity(CellRouteSelectPos.class,
				shadowOf(edit.get()).getNextStartedActivity()).setup().get();
		// The search button is pressed with the name field left empty.
		select.findViewById(2131558787).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// Even after half a second of looper time, no page may have started.
		assertNull(shadowOf(select).getNextStartedActivity());
	}
}
