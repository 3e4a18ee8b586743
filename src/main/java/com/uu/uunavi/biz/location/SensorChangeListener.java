/*
 * Callback that receives each new heading angle from SensorManager.
 */
package com.uu.uunavi.biz.location;

public interface SensorChangeListener {
	void onHeadingChanged(int x);
}
