package com.uu.uunavi.uicell;

import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.uu.engine.user.im.ImManager;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** 设置页的开关：改过的设置存下来，下次打开时读到 */
@RunWith(RobolectricTestRunner.class)
public class CellSettingsTest {

	/** 偏好设置页点“显示标点”一行再按返回键：标点设置反过来存下 */
	@Test
	public void preferenceRowToggleIsSavedOnBack() {
		Robolectric.buildActivity(MXNavi.class).setup();
		int before = UserSettingManager.getInt("mark_point") == 1 ? 1 : 0;
		CellPreferenceSetting screen = Robolectric.buildActivity(CellPreferenceSetting.class).setup().get();
		screen.findViewById(2131427681).performClick();
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1 - before, UserSettingManager.getInt("mark_point"));
	}

	/** 隐私页点“显示距离”一行，离开页面时存进新消息设置 */
	@Test
	public void privacyDistanceIsSavedOnLeave() {
		Robolectric.buildActivity(MXNavi.class).setup();
		boolean before = ImManager.getInstance().getNewMessageSettings().isDistance();
		ActivityController<CellAppSettingPrivacy> c = Robolectric.buildActivity(CellAppSettingPrivacy.class).setup();
		c.get().findViewById(R.id.layout_distance).performClick();
		c.pause().stop().destroy();
		assertEquals(!before, ImManager.getInstance().getNewMessageSettings().isDistance());
	}

	/** 地图页“发现”里的设置打开设置页，它的“语音”打开语音页；选“低”再点保存：音量等级2存下 */
	@Test
	public void voiceLevelIsSaved() throws Exception {
		localserver.TestServer.baseUrl();
		Robolectric.buildActivity(MXNavi.class).setup();
		UserSettingManager.putInt("media_volume", 3);
		ActivityController<CellFU1> controller = Robolectric.buildActivity(CellFU1.class).setup();
		CellFU1 hub = controller.get();
		while (shadowOf(hub).getNextStartedActivity() != null) {
		}
		hub.findViewById(R.id.map_fourth_tab_holder).performClick();
		hub.findViewById(R.id.item_setting).performClick();
		CellAppSetting setting = Robolectric.buildActivity(CellAppSetting.class, shadowOf(hub).getNextStartedActivity()).setup().get();
		setting.findViewById(R.id.app_setting_voice).performClick();
		Intent voice = shadowOf(setting).getNextStartedActivity();
		assertEquals(CellAppSettingVoice.class.getName(), voice.getComponent().getClassName());
		CellAppSettingVoice screen = Robolectric.buildActivity(CellAppSettingVoice.class, voice).setup().get();
		screen.findViewById(R.id.layout_voice_low).performClick();
		screen.findViewById(R.id.right_btn).performClick();
		assertEquals(2, UserSettingManager.getInt("media_volume"));
		controller.pause().stop().destroy();
	}

	/** 地图页“发现”里的设置打开地图设置：点“显示标注点”一行再点保存，再打开时这一行反过来 */
	@Test
	public void mapRowIsKept() throws Exception {
		localserver.TestServer.baseUrl();
		ActivityController<CellFU1> hub = hubOf("80000003");
		tapShown(hub.get().findViewById(R.id.map_fourth_tab_holder));
		tapShown(hub.get().findViewById(R.id.item_setting));
		CellAppSetting setting = Robolectric.buildActivity(CellAppSetting.class, opened(CellAppSetting.class)).setup().get();
		boolean before = UserSettingManager.getInt("mark_point") == 1;
		for (int i = 0; i < 2; i++) {
			tapShown(setting.findViewById(R.id.app_setting_map));
			CellAppSettingMap map = Robolectric.buildActivity(CellAppSettingMap.class, opened(CellAppSettingMap.class)).setup().get();
			assertEquals(before != (i == 1), map.markPointCheck.isChecked());
			tapShown(map.findViewById(R.id.layout_mark_point));
			tapShown(map.findViewById(R.id.right_btn));
		}
		// the hub closes: left open on 发现, it would set the return page of a later login (its account listener)
		hub.pause().stop().destroy();
	}
}
