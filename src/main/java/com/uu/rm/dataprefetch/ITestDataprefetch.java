package com.uu.rm.dataprefetch;

import com.uu.common.geometry.bean.GeoRect;

/**
 * Prefetch entry point used for testing.
 */
public interface ITestDataprefetch {

	/**
	 * @param visibleRect 当前请求的可视区域
	 * @param TpegOpen 是否联网
	 * @param RecentCacheOpen 是否获取最近的cahce
	 */
	void testPrefetch(GeoRect visibleRect,boolean TpegOpen,boolean RecentCacheOpen);

	

}
