/*
 * Base callback with an empty onTrafficInfo; subclasses override it to receive a result or null,
 * together with code 0 or 1.
 */
package com.uu.uunavi.biz.mine.trfficlimit;

import com.uu.uunavi.biz.bo.TrafficLimitInfoResultBO;

public class TrfficRequestListener {

	public void onTrafficInfo(TrafficLimitInfoResultBO info, int code) {
	}
}
