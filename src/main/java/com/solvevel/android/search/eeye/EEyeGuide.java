/*
 * Asks the server for guide data on the given electronic eyes, sending both int arrays as
 * comma-joined query values.
 */
package com.solvevel.android.search.eeye;

import com.solvevel.android.search.ReturnResult;

import static com.solvevel.android.util.UrlUtil.param;

/**
 * 引导用的电子眼：GET /eeyes/guide?ids=&nums=，电子眼号与对应的数量以逗号分隔；应答原样放在 ReturnResult.data
 */
public class EEyeGuide {

	public ReturnResult getGuideEEye(int[] eyeIds, int[] nums) {
		return ReturnResult.request("/eeyes/guide?ids=" + param(join(eyeIds)) + "&nums=" + param(join(nums)));
	}

	/**
	 * Joins with commas and no spaces, e.g. {3, 17} gives "3,17"; a null or empty array gives an
	 * empty string, so the parameter is still sent but blank.
	 */
	static String join(int[] values) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; values != null && i < values.length; i++) {
			sb.append(i > 0 ? "," : "").append(values[i]);
		}
		return sb.toString();
	}
}
