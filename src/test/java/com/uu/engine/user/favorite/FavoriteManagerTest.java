/*
 * Checks the route page's preset places through the FavoriteManager singleton: two presets are
 * set, one is set again, and the list must hold the replacement without the old entry.
 */
package com.uu.engine.user.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.uu.uunavi.uicell.base.GlobalApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FavoriteManagerTest {

	/**
	 * The global context is static, so the old value is kept here and restored in tearDown to
	 * leave other tests as they were.
	 */
	private android.content.Context saved;

	@Before
	public void setUp() {
		saved = GlobalApplication.appContext;
		// FavoriteManager works against the Robolectric application set as the global context
		// here.
		GlobalApplication.appContext = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		GlobalApplication.appContext = saved;
	}

	/** 路线页设置的预设地点存下并读回；同一预设再设置时换掉原来的，其他的留着 */
	@Test
	public void presetIsStoredAndReplaced() {
		FavoriteManager manager = FavoriteManager.getInstance();
		assertTrue(manager.setPreset(FavoriteManager.PRESET_FIRST, "家", "东城区", 1000, 2000));
		assertTrue(manager.setPreset(FavoriteManager.PRESET_SECOND, "公司", "海淀区", 3000, 4000));
		assertTrue(manager.setPreset(FavoriteManager.PRESET_FIRST, "新家", "西城区", 5000, 6000));

		// Two entries remain after three calls, because setting the first preset again replaced
		// it.
		ArrayList places = manager.getPlaces();
		assertEquals(2, places.size());
		// The replaced preset is expected after the one that was kept, so a replacement goes to
		// the end of the list.
		FavoritePlace second = (FavoritePlace) places.get(0);
		FavoritePlace first = (FavoritePlace) places.get(1);
		assertEquals("公司", second.getName());
		assertEquals(FavoriteManager.PRESET_FIRST, first.getType());
		assertEquals("新家", first.getName());
		// The fourth argument of setPreset is the longitude and the fifth the latitude.
		assertEquals(5000, first.getLongitude());
		assertEquals(6000, first.getLatitude());
	}
}
