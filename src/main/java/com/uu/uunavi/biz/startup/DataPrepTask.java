/*
 * Startup task that only forces AMapLocationManager's singleton to be created on a pool thread;
 * always reports true.
 */
package com.uu.uunavi.biz.startup;

import com.uu.uunavi.biz.listener.AMapLocationManager;

import java.util.concurrent.Callable;

class DataPrepTask implements Callable<Boolean> {
	@Override
	public Boolean call() throws Exception {
		return initData();
	}

	public Boolean initData() throws Exception {
		AMapLocationManager.getInstance();
		return true;
	}
}
