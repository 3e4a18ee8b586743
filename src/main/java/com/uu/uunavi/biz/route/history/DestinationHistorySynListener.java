/*
 * Callback that receives a destination-history result together with an integer result code.
 */
package com.uu.uunavi.biz.route.history;

import com.uu.uunavi.biz.route.history.bean.DestinationHistoryResult;

public interface DestinationHistorySynListener {
	
	public void onSynResult(DestinationHistoryResult result, int resultCode);
	
}
