/*
 * Tests the collection editing pages: adding a group, renaming a track, adding mark points and
 * finding them on the mark point list, and opening the my-tracks tab. Each test starts MXNavi
 * first. Navigation and polling come from the static helpers of CellAskLifeQuestionTest (tapShown,
 * opened, waitFor, shownRow, hubOf). The local texts flattens a row into text separated by '|', so
 * list contents can be matched as one string. actor finds the tracks view inside the collection
 * pager for myTracks.
 */
package com.uu.uunavi.uicell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.engine.data.local.manager.GroupDatabase;
import com.uu.lib.uiactor.CollectionTrackActor;
import com.uu.model.GroupItem;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest;
import com.uu.uunavi.uicell.user.CellUserMyUU;
import com.uu.uunavi.geo.GeoPoint;
import com.uu.uunavi.biz.track.RecordedPoint;
import com.uu.uunavi.biz.track.TrackInfo;
import com.uu.uunavi.biz.track.TrackManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/** 收藏夹的编辑页：新建标记点分组、给轨迹改名 */
@RunWith(RobolectricTestRunner.class)
public class CellCollectionEditTest {

	/** 输入分组名点保存：分组存进本地分组表，提示以文字显示；名字为空时提示重新输入 */
	@Test
	public void groupIsAdded() {
		Robolectric.buildActivity(MXNavi.class).setup();
		// nanoTime mod 100000 adds up to five digits, so repeated runs seldom reuse a name.
		String name = "分组" + (System.nanoTime() % 100000);
		// With ten or more local groups already stored, the page is expected to refuse new ones.
		// So the empty-name check and the existence check are skipped, and the limit message is
		// expected instead.
		boolean full = GroupDatabase.getLocalGroupQty() >= 10;
		CellCollectionAddGroup screen = Robolectric.buildActivity(CellCollectionAddGroup.class).setup().get();
		if (!full) {
			// Saves first with the input still empty.
			screen.findViewById(R.id.ui_tv_topbar_save).performClick();
			assertEquals("您所输入的名字为空，请重新输入", ShadowToast.getTextOfLatestToast());
		}
		((EditText) screen.findViewById(R.id.ui_et_topbar_input)).setText(name);
		screen.findViewById(R.id.ui_tv_topbar_save).performClick();
		GroupItem item = new GroupItem();
		item.setName(name);
		// exists is asked with a GroupItem that carries only the name.
		assertTrue(full || GroupDatabase.exists(item));
		assertEquals(full ? "分组已达上限，不能再添加" : "保存分组成功", ShadowToast.getTextOfLatestToast());
	}

	/** 轨迹改名页输入新名字点保存：这条轨迹以新名字存下 */
	@Test
	public void trackIsRenamed() {
		Robolectric.buildActivity(MXNavi.class).setup();
		TrackInfo track = new TrackInfo();
		String id = "t" + System.nanoTime();
		track.setId(id);
		track.setName("上班");
		track.setPointCount(1);
		track.setTravelTime(600);
		track.setStartTime(1.7e9);
		track.setDistance(3000);
		ArrayList<RecordedPoint> points = new ArrayList<RecordedPoint>();
		RecordedPoint point = new RecordedPoint();
		point.setLocation(new GeoPoint(39910000, 116390000));
		points.add(point);
		track.setPoints(points);
		// The track is stored with one point so the edit page can find it by its id.
		TrackManager.getInstance().insertPoint(track);

		// groupFlag carries the track id the page edits.
		Intent intent = new Intent().putExtra("groupFlag", id).putExtra("name", "上班");
		CellCollectionMyTrackEdit screen = Robolectric.buildActivity(CellCollectionMyTrackEdit.class, intent).setup().get();
		((EditText) screen.findViewById(R.id.edit_name_input)).setText("回家");
		// On this page title_right_text acts as save.
		screen.findViewById(R.id.title_right_text).performClick();
		assertEquals("回家", TrackManager.getInstance().findPoint(id).getName());
		assertTrue(screen.isFinishing());
	}

	/** 收藏夹“添加标记点”：编辑页输入名称保存（名称空时不存），存下的标记点列在地图页进入的标记点列表里，关键字清空后看地图回来也都列着 */
	@Test
	public void addedMarkPointsAreListed() throws Exception {
		Robolectric.buildActivity(MXNavi.class).setup();
		CellCollectionViewPager pager = Robolectric.buildActivity(CellCollectionViewPager.class).setup().get();
		// Two unique names and one empty name; the empty one must not be saved.
		String[] names = { "标记甲" + (System.nanoTime() % 100000), "标记乙" + (System.nanoTime() % 100000), "" };
		for (String name : names) {
			// Each round presses add on the pager and builds the edit page from the intent the
			// pager just started.
			pager.findViewById(R.id.btn_add_point).performClick();
			CellCollectionMarkPointEdit edit = Robolectric.buildActivity(CellCollectionMarkPointEdit.class,
					shadowOf(pager).getNextStartedActivity()).setup().get();
			((EditText) edit.findViewById(R.id.mark_point_edit_name)).setText(name);
			assertEquals("保存", ((TextView) edit.findViewById(R.id.btn_action)).getText().toString());
			CellAskLifeQuestionTest.tapShown(edit.findViewById(R.id.btn_action));
			// The page closes only after a real save, so the expected results are true, true,
			// false.
			assertEquals(name.length() > 0, edit.isFinishing());
		}
		// The last toast comes from the third, empty round.
		assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());

		CellFU1 hub = Robolectric.buildActivity(CellFU1.class).setup().get();
		// Takes every intent the hub queued while starting, so the next one read comes from the
		// clicks below.
		while (shadowOf(hub).getNextStartedActivity() != null) {
		}
		hub.findViewById(R.id.collection_item).performClick();
		hub.findViewById(R.id.point_collection).performClick();
		ActivityController<CellCollectionMarkPoint> listPage = Robolectric.buildActivity(CellCollectionMarkPoint.class,
				shadowOf(hub).getNextStartedActivity()).setup();
		CellCollectionMarkPoint list = listPage.get();
		ListView rows = (ListView) list.findViewById(R.id.listview);
		StringBuilder shown = new StringBuilder();
		// Rebuilds shown from every row's views each round until the second name appears, for at
		// most 100 rounds.
		for (int i = 0; i < 100 && shown.indexOf(names[1]) < 0; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
			shown.setLength(0);
			for (int r = 0; rows.getAdapter() != null && r < rows.getAdapter().getCount(); r++) {
				texts(rows.getAdapter().getView(r, null, rows), shown);
			}
		}
		assertTrue(shown.toString(), shown.indexOf(names[0]) >= 0 && shown.indexOf(names[1]) >= 0);
		// Some row must hold the collection-time label directly after another text.
		assertTrue(shown.toString(), shown.indexOf("|收藏时间：") >= 0);

		// 输入关键字再清空，点一行看地图后返回（列表重新加载）：标记点又都列着
		EditText filter = (EditText) list.findViewById(R.id.filter_edit);
		// Typing a name and then clearing it puts the filter back to showing everything.
		filter.setText(names[0]);
		filter.setText("");
		tapShown(shownRow(rows, names[1]));
		// opened returns the intent that started the map page, which builds that page here.
		ActivityController<CellCollectionMarkPointOnMap> map = Robolectric.buildActivity(CellCollectionMarkPointOnMap.class,
				opened(CellCollectionMarkPointOnMap.class));
		// The steps follow the platform's order: the list pauses, the map starts, the list stops.
		// The map then finishes and pauses before the list restarts, and the map is destroyed only
		// after the list has resumed.
		listPage.pause();
		map.setup();
		listPage.stop();
		map.get().finish();
		map.pause();
		final boolean[] reloaded = { false };
		// Registered before the restart so the reload's data change is caught.
		rows.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				reloaded[0] = true;
			}
		});
		listPage.restart().start().resume();
		map.stop().destroy();
		// Waits until the adapter has reported a change.
		waitFor(() -> reloaded[0]);
		shown.setLength(0);
		for (int r = 0; r < rows.getAdapter().getCount(); r++) {
			texts(rows.getAdapter().getView(r, null, rows), shown);
		}
		assertTrue(shown.toString(), reloaded[0] && shown.indexOf(names[0]) >= 0 && shown.indexOf(names[1]) >= 0);
	}

	/** 发现 → 我的悠悠 → 我的收藏，点“我的足迹”页签：它的列表，加载完后 */
	static ExpandableListView myTracks(CellFU1 hub) throws Exception {
		// The steps are: fourth tab, my UU, my favourites, then the my-tracks tab of the pager
		// that opens.
		tapShown(hub.findViewById(R.id.map_fourth_tab_holder));
		tapShown(hub.findViewById(R.id.item_myuu));
		CellUserMyUU my = Robolectric.buildActivity(CellUserMyUU.class, opened(CellUserMyUU.class)).setup().get();
		tapShown(my.findViewById(R.id.layout_cell_user_my_favorite));
		CellCollectionViewPager pager = Robolectric.buildActivity(CellCollectionViewPager.class,
				opened(CellCollectionViewPager.class)).setup().get();
		tapShown(CellSearchArroundViewPagerTest.find(pager.getWindow().getDecorView(), "我的足迹"));
		// the pager slides to the tab as frames are drawn, which Robolectric does not do
		pager.findViewById(R.id.collection_viewpager).computeScroll();
		// The list is looked up by a raw resource id inside the CollectionTrackActor, not in the
		// whole window.
		final ListView list = (ListView) actor(pager.getWindow().getDecorView()).findViewById(2131427379);
		// Ready once a row showing the tab title is present.
		waitFor(() -> shownRow(list, "我的足迹") != null);
		return (ExpandableListView) list;
	}

	/**
	 * Searches depth-first and checks a node's children before the node itself, returning the
	 * first CollectionTrackActor found, or null if none.
	 */
	private static View actor(View root) {
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = actor(((ViewGroup) root).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return root instanceof CollectionTrackActor ? root : null;
	}

	/** 我的收藏的“我的足迹”页签打开：组头“我的足迹”显示条数 */
	@Test
	public void myTrackTabOpens() throws Exception {
		localserver.TestServer.baseUrl();
		ListView list = myTracks(hubOf("80000006").get());
		View header = shownRow(list, "我的足迹");
		// The header must read as the title, then a count of digits with its unit, each followed
		// by '|'.
		assertTrue(CellAskLifeQuestionTest.texts(header), CellAskLifeQuestionTest.texts(header).matches("我的足迹\\|\\d+ 条\\|"));
	}

	/**
	 * Appends each TextView's text and a '|' in depth-first order. Button and EditText count too,
	 * since they extend TextView; other leaf views add nothing.
	 */
	private static void texts(View view, StringBuilder out) {
		if (view instanceof TextView) {
			out.append(((TextView) view).getText()).append('|');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
