/*
 * Builds the transfer text for a bus plan.
 */
package com.uu.uunavi.uicommon;

/**
 * 公交方案的文字：换乘次数
 */
public class RouteTextFormat {

	/** 换乘次数：0 为“直达”，否则为“换乘n次” */
	public static String formatTransfers(int count) {
		// Zero or a negative count gives "直达"; 2 gives "换乘2次".
		return count <= 0 ? "直达" : "换乘" + count + "次";
	}
}
