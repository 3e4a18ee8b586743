package com.solvevel.android.rm.datamanage.cache;

/**
 * A tile's data held by RMDataPool.
 */
public class CacheEntry {
	public final byte[] data;
	public long lastUsed;

	public CacheEntry(byte[] data) {
		this.data = data;
		this.lastUsed = System.currentTimeMillis();
	}
}
