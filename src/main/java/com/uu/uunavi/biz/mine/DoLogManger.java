/*
 * Static helpers that stop and reset map and route-matching modules before a data prefetch, and
 * release the location modules.
 */
package com.uu.uunavi.biz.mine;

import com.uu.location.LocationModule;
import com.uu.rm.RouteMatchModule;
import com.uu.uunavi.biz.location.LocationManager;
import com.uu.uunavi.ui.vo.DoLogVo;
import com.uu.view.ViewModule;

public class DoLogManger {

	public static  DoLogManger instance = null;
    private LocationModule locationModule = LocationModule.getInstance();

	/**
	 * Creates one instance lazily on the first call; the check is not synchronized.
	 */
	public static DoLogManger getInstance() {
		if (instance == null) {
			instance = new DoLogManger();
		}
		return instance;
	}

	/**
	 * 数据预取
	 */
	public static boolean prefetchData() {
		// Steps run in order; if any throws, the rest are skipped and false is returned, so MM and
		// VIEW are marked prefetched only after all four module calls finish.
		boolean success = false;
		try {
			ViewModule.getInstance().stopMapDownload();
			ViewModule.getInstance().enableMapLayers();
			RouteMatchModule.getInstance().reinitialize();
			ViewModule.getInstance().stopEEyeManager();
			DoLogVo.markPrefetched(DoLogVo.DataprefetchType.MM);
			DoLogVo.markPrefetched(DoLogVo.DataprefetchType.VIEW);
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * 重新定位
	 */
	public static void refreshLocation() {
		// 释放模块
		LocationManager.getInstance().releaseModules();
	}


}
