/*
 * Maps a heading in whole degrees to one of eight Chinese compass-direction labels for the e-eye
 * content screen. It shifts the angle by half a sector and picks one of eight 45-degree sectors,
 * returning null outside 0 to 360.
 */
package com.uu.uunavi.ui.helper;

import com.uu.uunavi.ui.MyUueeyeContentActivity;

public class MyuuEeyeContentHelper extends BaseHelper<MyUueeyeContentActivity> {

	private String[] directions = {
			
			"由南向北", "由西南向东北", "由西向东", "由西北向东南", "由北向南", "由东北向西南", "由东向西",
			"由东南向西北" };
	private MyUueeyeContentActivity activity;

	public MyuuEeyeContentHelper(MyUueeyeContentActivity activity) {
		super(activity);
		this.activity = activity;
	}

	/**
	 * 根据角度获取方向
	 * 
	 * @param direction
	 * @return 方向名称，角度不在0到360之间时为null
	 */
	public final String getDirectionName(int direction) {

		String directionName = null;
		if (360 >= direction && direction >= 0) {

			// Adding 22.5 centres each 45-degree sector on its compass point. For example, 350
			// gives 372.5 % 360 = 12.5, so pos is 0, the first label; 360 also lands in sector 0.
			float optimize_angle = (float) (direction + 22.5) % 360;

			int pos = (int) (optimize_angle / 45);
			if (pos >= 0 && pos < directions.length)
				directionName = directions[pos];

		}

		return directionName;
	}
	
}
