/*
 * Width and height come from the id's tens digit, or from its units digit when the id is below 10.
 */
package com.uu.uunavi.ui.viewmodel;

import android.content.Context;

import com.uu.uunavi.util.display.ViewUtil;

/**
 * 根据id计算宽高（dp），返回px
 */
public class SizeCalculator {
	public static int getWidthPx(Context context, int id) {
		int sizeDp;
		switch (id / 10) {
			case 0:
				// For example, id 3 gives (3-1)*10+100 = 120 dp, and id 0 gives 90 dp; a tens
				// digit of 6 is fixed at 240 dp.
				sizeDp = (id % 10-1) * 10 + 100;
				break;
			case 6:
				sizeDp = 240;
				break;
			default:
				// Only the tens digit counts here, so id 25 gives (2-1)*10+190 = 200 dp.
				sizeDp = (id/10-1) * 10 + 190;
				break;
		}
		return ViewUtil.dipToPx(context, sizeDp);
	}

	public static int getHeightPx(Context context, int id) {
		int sizeDp;
		switch (id / 10) {
			case 0:
				// Height uses the same scheme with bases 130 and 220, and a tens digit of 3 is
				// fixed at 270 dp; for example, id 15 gives 220 dp.
				sizeDp = (id % 10-1) * 10 + 130;
				break;
			case 3:
				sizeDp = 270;
				break;
			default:
				sizeDp = (id/10-1) * 10 + 220;
				break;
		}
		return ViewUtil.dipToPx(context, sizeDp);
	}
}
