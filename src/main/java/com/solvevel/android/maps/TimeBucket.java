/*
 * Names the parts of a day in four-part and two-part divisions.
 */
package com.solvevel.android.maps;

/**
 * 时间段详细定义，标记地图显示风格定义
 */
public class TimeBucket {
	public enum TBFour {
		morning, noon, dusk, night
	};

	public enum TBTwo {
		day, night
	};
}
