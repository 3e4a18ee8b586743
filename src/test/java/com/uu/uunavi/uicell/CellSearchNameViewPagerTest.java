package com.uu.uunavi.uicell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CellSearchNameViewPagerTest {

	/** 输入名称点检索：在本地服务的地点里检索，有结果就打开结果页 */
	@Test
	public void nameSearchOpensResults() throws Exception {
		localserver.TestServer.baseUrl();
		Robolectric.buildActivity(MXNavi.class).setup();
		CellSearchNameViewPager screen = Robolectric.buildActivity(CellSearchNameViewPager.class,
				new Intent().putExtra("Search", "")).setup().get();
		((EditText) screen.findViewById(R.id.search_input)).setText("北京站");
		screen.findViewById(R.id.search_button).performClick();

		Intent next = null;
		for (int i = 0; i < 100 && (next == null || !next.getComponent().getClassName().equals(CellSearchNameResult.class.getName())); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
			next = shadowOf(screen).getNextStartedActivity();
		}
		assertEquals(CellSearchNameResult.class.getName(), next.getComponent().getClassName());

		CellSearchNameResult results = Robolectric.buildActivity(CellSearchNameResult.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) results.findViewById(R.id.dragListSearchNameList);
		assertTrue(list.getAdapter().getCount() > 0);
		assertTrue(String.valueOf(list.getAdapter().getItem(0)).length() > 0);
	}
}
