/*
 * One process-wide flag, volatile so that a write on one thread is seen by readers on other
 * threads.
 */
package com.uu.uunavi.uicommon;

/**
 * 步行、公交路线是否在检查到达终点（到达后记入历史目的地）
 */
public class ArrivalCheck {

	private static volatile boolean checking;

	public static boolean isChecking() {
		return checking;
	}

	public static void setChecking(boolean value) {
		checking = value;
	}
}
