/*
 * Checks the tools screen's two navigation rows by the activity each click starts, and sets up the
 * preview page once.
 */
package com.uu.uunavi.uicell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 工具箱：“看附近”打开大图页，首页键回到主地图页 */
@RunWith(RobolectricTestRunner.class)
public class CellToolsTest {

	@Test
	public void viewAroundAndHomeOpenTheirPages() {
		// MXNavi is set up before the tools screen, as in the other screen tests here.
		Robolectric.buildActivity(MXNavi.class).setup();
		CellTools screen = Robolectric.buildActivity(CellTools.class).setup().get();
		screen.findViewById(R.id.rl_view_around).performClick();
		assertEquals(CellUUPublicBigImgPreview.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// Built without the click's intent, only to see that the page sets up.
		Robolectric.buildActivity(CellUUPublicBigImgPreview.class).setup();
		// A fresh CellTools holds only the home tap's started intent.
		screen = Robolectric.buildActivity(CellTools.class).setup().get();
		screen.findViewById(R.id.Button_HomePage).performClick();
		assertEquals(CellFU1.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
