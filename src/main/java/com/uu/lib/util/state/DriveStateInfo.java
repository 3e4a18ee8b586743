/*
 * Holds a single lock state value, set once in the constructor and only read after that.
 */
package com.uu.lib.util.state;

/**
 * 驾车时地图的锁定状态：1 为车头向上锁定
 */
public class DriveStateInfo {

	private final int lockState;

	public DriveStateInfo(int lockState) {
		this.lockState = lockState;
	}

	public int getLockState() {
		return lockState;
	}
}
