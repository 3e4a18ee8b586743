package com.uu.uunavi.uicell.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 我的悠悠：没有登录时显示登录提示，点它打开登录页 */
@RunWith(RobolectricTestRunner.class)
public class CellUserMyUUTest {

	@Test
	public void loggedOutPromptOpensLogin() {
		AccountManager.getInstance().logout();
		Robolectric.buildActivity(MXNavi.class).setup();
		CellUserMyUU screen = Robolectric.buildActivity(CellUserMyUU.class).setup().get();
		TextView prompt = (TextView) screen.findViewById(R.id.cell_user_uu_login);
		assertEquals(View.VISIBLE, prompt.getVisibility());
		assertEquals("点击登录", prompt.getText().toString());
		prompt.performClick();
		assertEquals(CellUserLogin.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
