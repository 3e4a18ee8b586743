/*
 * Callback signalling that SpeedManager's speed values changed enough to report.
 */
package com.uu.uunavi.biz.location;

public interface SpeedChangeListener {
	public void onSpeedChanged();
}
