package com.uu.uunavi.uicell.sns.actor;

/**
 * An SNS list's adapter, told of each scroll-state change of its list (to hold or resume picture
 * loading).
 */
public interface AdapterScrollListener {

	void onScrollStateChanged(int scrollState);
}
