/*
 * Declares a callback that receives a test rectangle with round and existence flags.
 */
package com.solvevel.android.rm.dataprefetch;

import com.solvevel.android.util.GeoRect;

public interface ITestDataprefetch {
	/*
	 * 测试的矩形范围
	 */
	public void receiveTestRect(GeoRect testRect, boolean isRounds, boolean exist);
}
