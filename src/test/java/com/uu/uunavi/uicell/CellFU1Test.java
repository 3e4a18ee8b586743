package com.uu.uunavi.uicell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.uu.engine.user.account.AccountManager;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.CellIMAddPerson;
import com.uu.uunavi.uicell.user.CellUserLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** 地图主页：底部的页签换出各个面板，面板和菜单里的项目打开各自的页面（未登录时身边事的发布先去登录） */
@RunWith(RobolectricTestRunner.class)
public class CellFU1Test {

	private CellFU1 hub;

	private String clickAndNext(int... ids) {
		for (int id : ids) {
			hub.findViewById(id).performClick();
		}
		return shadowOf(hub).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void tabsAndEntriesOpenTheirScreens() throws Exception {
		localserver.TestServer.baseUrl();
		Robolectric.buildActivity(MXNavi.class).setup();
		AccountManager.getInstance().logout();
		ActivityController<CellFU1> controller = Robolectric.buildActivity(CellFU1.class).setup();
		hub = controller.get();
		while (shadowOf(hub).getNextStartedActivity() != null) {
		}

		assertEquals(CellCollectionMarkPoint.class.getName(), clickAndNext(R.id.collection_item, R.id.point_collection));
		assertEquals(CellSearchArround.class.getName(), clickAndNext(R.id.map_tab_layout, R.id.cell_view_0207));
		assertEquals(CellUserLogin.class.getName(), clickAndNext(R.id.map_locate_panel, R.id.publish));
		assertEquals(CellIMAddPerson.class.getName(), clickAndNext(R.id.map_second_tab_holder, R.id.banner_first_item));
		assertEquals(CellAppSetting.class.getName(), clickAndNext(R.id.map_fourth_tab_holder, R.id.item_setting));

		hub.findViewById(R.id.map_first_tab_holder).performClick();
		assertEquals(View.VISIBLE, hub.findViewById(R.id.map_main_panel).getVisibility());
		assertEquals(View.GONE, hub.findViewById(R.id.found_actor).getVisibility());
		// leaving the hub and coming back (the message list stops and starts again), then closing it
		controller.pause().stop().start().resume().pause().stop().destroy();
	}
}
