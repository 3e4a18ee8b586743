/*
 * Robolectric tests for the name search pager. A name this city lacks brings up a dialog whose
 * 全国检索 button searches nationwide. A name found nowhere shows a toast, a name found in another
 * city opens `CellSearchTryOtherCitys`, and a local name opens `CellSearchNameResult`. A second
 * test picks a city through `CellSearchNameCitySetting` and checks that the title and later
 * searches use it. `searchInCountry` and `searchAndOpenResults` share the type, press and wait
 * steps, and Intents started during setup are drained first so later checks see only what a search
 * starts.
 */
package com.uu.uunavi.uicell;

import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.row;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.texts;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.waitFor;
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
import com.uu.uunavi.uicommon.CityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CellSearchNameViewPagerTest {

	/** 输入名称点检索：在本地服务的地点里检索，有结果就打开结果页；本市检索不到时说本市没有找到，点全国检索在全国检索，检索到就打开全国的结果页，全国也没有时提示 */
	@Test
	public void nameSearchOpensResults() throws Exception {
		localserver.TestServer.baseUrl();
		// A new process: no search city picked on the city page yet.
		CityManager.setCity(0, null);
		Robolectric.buildActivity(MXNavi.class).setup();
		ActivityController<CellSearchNameViewPager> pager = Robolectric.buildActivity(CellSearchNameViewPager.class,
				new Intent().putExtra("Search", "")).setup();
		CellSearchNameViewPager screen = pager.get();
		// Drains every Intent started during setup, so the `assertNull` checks below see only
		// starts caused by the searches.
		while (shadowOf(screen).getNextStartedActivity() != null) {
			// what the start opened
		}
		// A name found neither locally nor nationwide: the nationwide search ends in a toast and
		// starts nothing.
		searchInCountry(screen, "火星基地");
		waitFor(() -> "没有找到结果".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("没有找到结果", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());

		// 外滩 is in 上海市 only: the search in 北京市 finds nothing, the nationwide one lists it
		searchInCountry(screen, "外滩");
		// Peeking does not consume the Intent, so the next line can still take it.
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent country = shadowOf(screen).getNextStartedActivity();
		// A name found only in another city opens the other-cities screen, not the result page.
		assertEquals(CellSearchTryOtherCitys.class.getName(), country.getComponent().getClassName());
		ActivityController<CellSearchTryOtherCitys> other = Robolectric.buildActivity(CellSearchTryOtherCitys.class, country).setup();
		assertTrue(row((ListView) other.get().findViewById(R.id.dragListSearchNameList), "外滩") != null);
		// back to the search
		other.pause().stop().destroy();
		// The pager is resumed before the next search, as it would be when returning from the
		// other screen.
		pager.pause().resume();

		ListView list = searchAndOpenResults(screen, "北京站");
		assertTrue(list.getAdapter().getCount() > 0);
		// The first item's string form must not be empty.
		assertTrue(String.valueOf(list.getAdapter().getItem(0)).length() > 0);
	}

	/** Searches the name, which this city lacks: the dialog says so, and its 全国检索 is pressed. */
	private static void searchInCountry(CellSearchNameViewPager screen, String name) throws InterruptedException {
		((EditText) screen.findViewById(R.id.search_input)).setText(name);
		// After the click, `waitFor` needs a showing dialog with the not-found text. Nothing may
		// have started before 全国检索 is pressed.
		screen.findViewById(R.id.search_button).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("本市没有找到"));
		assertNull(shadowOf(screen).getNextStartedActivity());
		CellSearchArroundViewPagerTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "全国检索").performClick();
	}

	/** Types the name, searches and opens the result page it leads to: the page's list. */
	private static ListView searchAndOpenResults(CellSearchNameViewPager screen, String name) throws InterruptedException {
		((EditText) screen.findViewById(R.id.search_input)).setText(name);
		screen.findViewById(R.id.search_button).performClick();
		Intent next = null;
		// Up to 100 rounds of 100 ms looper time and a 50 ms real sleep, until the result page is
		// started.
		for (int i = 0; i < 100 && (next == null || !next.getComponent().getClassName().equals(CellSearchNameResult.class.getName())); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
			next = shadowOf(screen).getNextStartedActivity();
		}
		assertEquals(CellSearchNameResult.class.getName(), next.getComponent().getClassName());
		CellSearchNameResult results = Robolectric.buildActivity(CellSearchNameResult.class, next).setup().get();
		// Runs posted work so the result list is filled before it is returned.
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) results.findViewById(R.id.dragListSearchNameList);
	}

	/** 点检索城市：城市设置页列出省份，点省列出它的市，点市选中它，回到检索页标题栏显示这个城市，热门分类在这个城市里检索不到时转到其他城市，名称在这个城市里检索到 */
	@Test
	public void cityIsPickedFromTheAreaList() throws Exception {
		localserver.TestServer.baseUrl();
		Robolectric.buildActivity(MXNavi.class).setup();
		ActivityController<CellSearchNameViewPager> pager = Robolectric.buildActivity(CellSearchNameViewPager.class).setup();
		pager.get().findViewById(R.id.search_cell).performClick();
		// The city button starts the setting screen directly, so no polling is needed.
		Intent opened = shadowOf(pager.get()).getNextStartedActivity();
		assertEquals(CellSearchNameCitySetting.class.getName(), opened.getComponent().getClassName());
		CellSearchNameCitySetting setting = Robolectric.buildActivity(CellSearchNameCitySetting.class, opened).setup().get();
		ListView areas = (ListView) setting.findViewById(R.id.cell_groupbuy_list);
		// Three areas are expected with 广东省 at index 2. Clicking it replaces the rows with its two
		// cities, and 深圳市 is at index 1.
		assertEquals(3, areas.getAdapter().getCount());
		assertEquals("广东省", areas.getAdapter().getItem(2));
		areas.performItemClick(null, 2, 0);
		assertEquals(2, areas.getAdapter().getCount());
		assertEquals("深圳市", areas.getAdapter().getItem(1));
		areas.performItemClick(null, 1, 0);
		// Picking a city finishes the setting screen and stores the city in slot 0 of
		// `CityManager`.
		assertTrue(setting.isFinishing());
		assertEquals("深圳市", CityManager.getCity(0).getCityName());
		// Resuming the pager makes it show the stored city in its title.
		pager.pause().resume();
		assertEquals("深圳市", ((TextView) pager.get().findViewById(R.id.cell_search_name_city)).getText().toString());
		// 热门分类“医院”在深圳检索不到：检索结束时打开在其他城市检索的页
		shadowOf(Looper.getMainLooper()).idle();
		// The clickable cell is the label's parent, and a height above 0 shows it has been laid
		// out.
		View hospital = (View) CellSearchArroundViewPagerTest.find(pager.get().getWindow().getDecorView(), "医院").getParent();
		assertTrue(hospital.getHeight() > 0);
		// Drains Intents started during setup, so the next peek sees only what the category click
		// starts.
		while (shadowOf(pager.get()).getNextStartedActivity() != null) {
			// what the start opened
		}
		hospital.performClick();
		waitFor(() -> shadowOf(pager.get()).peekNextStartedActivity() != null);
		Intent other = shadowOf(pager.get()).getNextStartedActivity();
		assertEquals(CellSearchTryOtherCitys.class.getName(), other.getComponent().getClassName());
		// The category name is passed on as `searchKeywords`.
		assertEquals("医院", other.getStringExtra("searchKeywords"));
		// A name search after the switch must list 深圳北站, which shows the picked city is used.
		assertTrue(row(searchAndOpenResults(pager.get(), "深圳北站"), "深圳北站") != null);
	}
}
