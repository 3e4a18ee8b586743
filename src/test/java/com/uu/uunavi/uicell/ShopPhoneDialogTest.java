/*
 * Shows ShopPhoneDialog with two numbers, clicks the second and checks that a dial intent for it
 * starts and the dialog closes.
 */
package com.uu.uunavi.uicell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.uu.uunavi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShopPhoneDialogTest {

	/** 点中列出的一个电话就拨它，对话框关掉 */
	@Test
	public void chosenPhoneIsDialled() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShopPhoneDialog dialog = new ShopPhoneDialog(activity, R.style.PoiCategoryDialog,
				Arrays.asList("010-1234", " 010-5678"));
		dialog.show();
		ListView list = (ListView) dialog.findViewById(R.id.shop_phone_list);
		// Position 1 with id 1 picks the second entry; no row view is passed.
		list.performItemClick(null, 1, 1);

		Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, intent.getAction());
		assertEquals("tel:010-5678", intent.getDataString());
		assertFalse(dialog.isShowing());
	}
}
