/*
 * Maps a favorited speed camera's sub-type and speed limit to a category index, using three
 * parallel tables where index i holds the sub-type, speed limit and icon of category i. indexOf
 * scans the tables in order and falls back to category 0 when nothing matches.
 */
package com.uu.uunavi.uicommon;

import com.uu.uunavi.R;

/**
 * 收藏的电子眼的类别：闯红灯、流动测速、违规拍照与限速 40～120 公里（同添加电子眼时的类别与图标）；
 * 第 i 类的子类型、限速与图标在三个表的第 i 项，类别名称在数组 cell_list_0004 的第 i 项
 */
public class EEyeTypeTable {

	/**
	 * Sub-type 4 appears in nine categories, so only for it does the speed decide which category
	 * matches.
	 */
	public static final int[] subTypes = { 1, 8, 11, 4, 4, 4, 4, 4, 4, 4, 4, 4 };

	public static final int[] speeds = { 0, 0, 0, 40, 50, 60, 70, 80, 90, 100, 110, 120 };

	public static final int[] icons = { R.drawable.run_red_light_with_text,
			R.drawable.flow_measure_velocity_with_text, R.drawable.violaterule_photo_with_text,
			R.drawable.limit_velocity_40_with_text, R.drawable.limit_velocity_50_with_text,
			R.drawable.limit_velocity_60_with_text, R.drawable.limit_velocity_70_with_text,
			R.drawable.limit_velocity_80_with_text, R.drawable.limit_velocity_90_with_text,
			R.drawable.limit_velocity_100_with_text, R.drawable.limit_velocity_110_with_text,
			R.drawable.limit_velocity_120_with_text };

	/** 子类型与限速所属的类别；限速只对限速类有意义，找不到时为第一类 */
	public static int indexOf(int subType, int speed) {
		for (int i = 0; i < subTypes.length; i++) {
			// For example, sub-type 4 with speed 60 skips indices 0 to 4 and matches index 5,
			// while sub-type 8 matches index 1 whatever the speed. An unknown sub-type, or a speed
			// not in the table such as 4 with 65, falls through to 0.
			if (subTypes[i] == subType && (subType != 4 || speeds[i] == speed)) {
				return i;
			}
		}
		return 0;
	}
}
