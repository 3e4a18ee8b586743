package com.uu.common.hardware.sensor;

/**
 * Callback for orientation changes reported by SensorProvider.
 */
public interface SensorListener
{
	/**
	 * 传感器角度发生变化时被调用
	 * @param angle 新的角度
	 */
	void onAngleChanged(int angle);
}
