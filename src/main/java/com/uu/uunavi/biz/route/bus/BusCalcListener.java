/*
 * Receives a finished task's id and a result code from BusCalc.
 */
package com.uu.uunavi.biz.route.bus;

public interface BusCalcListener {
	void onResult(int maxTransfers, int state);
}
