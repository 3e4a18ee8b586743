/*
 * One detail result shared between pages; the last set wins, and getDetailResult returns null
 * until one is set.
 */
package com.uu.uunavi.uicommon;

import com.solvevel.android.search.beans.BusDetailResult;

/**
 * 公交线路详情检索的结果：检索页收到后放在这里，站点列表页打开时取出
 */
public class BusResultState {

	private static BusDetailResult detailResult;

	public static synchronized BusDetailResult getDetailResult() {
		return detailResult;
	}

	public static synchronized void setDetailResult(BusDetailResult result) {
		detailResult = result;
	}
}
