package com.uu.uunavi.biz.startup;

import com.uu.uunavi.biz.listener.LocationManager2;

import java.util.concurrent.Callable;

/**
 * Touching the singleton starts location setup early.
 */
class DataPrepTask implements Callable<Boolean> {
	@Override
	public Boolean call() throws Exception {
		return initData();
	}

	public Boolean initData() throws Exception {
		LocationManager2.getInstance();
		return true;
	}
}
