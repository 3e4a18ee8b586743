/*
 * Builds the bottom menu in a Robolectric activity, clicks its search button and checks which
 * activity was started. It then clicks the menu toggle twice to open and close the popup.
 */
package com.uu.lib.uiactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.CellSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BottomMenuActorTest {

	/** 底部菜单的“搜索”打开搜索菜单；“更多”弹出设置、关于和使用说明，再点一次收起 */
	@Test
	public void searchOpensTheSearchMenuAndMoreTogglesThePopup() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		BottomMenuActor menu = new BottomMenuActor(host, 480, 800, 0);
		host.setContentView(menu);
		menu.findViewById(R.id.search).performClick();
		// Robolectric records the started intent instead of launching it, and the intent's
		// component must name CellSearch.
		assertEquals(CellSearch.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

		menu.findViewById(R.id.menutoggle).performClick();
		assertTrue(menu.isPopupShowing());
		menu.findViewById(R.id.menutoggle).performClick();
		assertFalse(menu.isPopupShowing());
	}
}
