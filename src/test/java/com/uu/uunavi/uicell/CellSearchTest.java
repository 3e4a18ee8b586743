package com.uu.uunavi.uicell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CellSearchTest {

	/** 搜索菜单点“名称搜索”：打开名称检索页，输入的名称在本地服务里检索到，打开结果页 */
	@Test
	public void nameItemRunsANameSearch() throws Exception {
		localserver.TestServer.baseUrl();
		Robolectric.buildActivity(MXNavi.class).setup();
		CellSearch menu = Robolectric.buildActivity(CellSearch.class).setup().get();
		GridView grid = (GridView) menu.findViewById(2131427805);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent opened = shadowOf(menu).getNextStartedActivity();
		assertEquals(CellSearchNameViewPager.class.getName(), opened.getComponent().getClassName());

		CellSearchNameViewPager screen = Robolectric.buildActivity(CellSearchNameViewPager.class, opened).setup().get();
		((EditText) screen.findViewById(R.id.search_input)).setText("北京站");
		screen.findViewById(R.id.search_button).performClick();
		Intent next = null;
		for (int i = 0; i < 100 && (next == null || !next.getComponent().getClassName().equals(CellSearchNameResult.class.getName())); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
			next = shadowOf(screen).getNextStartedActivity();
		}
		assertEquals(CellSearchNameResult.class.getName(), next.getComponent().getClassName());
	}

	/** 标题栏的定位按钮：定位请求做完后打开城市设置（检索城市，类型 0） */
	@Test
	public void locateOpensTheCitySettingWhenTheRequestEnds() {
		Robolectric.buildActivity(MXNavi.class).setup();
		CellSearch menu = Robolectric.buildActivity(CellSearch.class).setup().get();
		menu.findViewById(2131427391).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(menu).getNextStartedActivity();
		assertEquals(CellSearchBusCitySetting.class.getName(), opened.getComponent().getClassName());
		assertEquals(0, opened.getByteExtra("city_setting_type", (byte) 9));
	}
}
