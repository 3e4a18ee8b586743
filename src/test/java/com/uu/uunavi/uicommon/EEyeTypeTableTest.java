/*
 * Checks EEyeTypeTable, which maps an e-eye sub-type and speed limit to a category index, and
 * checks that its arrays line up with the category names the edit page uses.
 */
package com.uu.uunavi.uicommon;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EEyeTypeTableTest {

	/** 电子眼编辑页按子类型与限速选中类别：限速只分限速类，认不出的落到第一类 */
	@Test
	public void categoryFollowsSubTypeAndLimit() {
		// Sub-type 4 with a limit of 60 finds index 5. Sub-type 8 ignores its limit and finds 1. A
		// limit that is not in the table (65), or a sub-type that is not in it (99), falls back to
		// 0.
		assertEquals(5, EEyeTypeTable.indexOf(4, 60));
		assertEquals(1, EEyeTypeTable.indexOf(8, 60));
		assertEquals(2, EEyeTypeTable.indexOf(11, 0));
		assertEquals(0, EEyeTypeTable.indexOf(4, 65));
		assertEquals(0, EEyeTypeTable.indexOf(99, 0));
		assertEquals(60, EEyeTypeTable.speeds[EEyeTypeTable.indexOf(4, 60)]);
	}

	/** 编辑页的类别名称数组（0x7f090004）与类别表一一对应 */
	@Test
	public void namesMatchTheTable() {
		// The name array must be the same length as subTypes, so every index that indexOf returns
		// has a name.
		String[] names = RuntimeEnvironment.getApplication().getResources().getStringArray(0x7f090004);
		assertEquals(EEyeTypeTable.subTypes.length, names.length);
		assertEquals(EEyeTypeTable.speeds.length, EEyeTypeTable.icons.length);
		assertEquals("限速60公里", names[EEyeTypeTable.indexOf(4, 60)]);
	}
}
