/*
 * A callback that receives each evicted element so the implementation can release it.
 */
package com.solvevel.android.util;

/**
 * 容量受限的集合淘汰元素时的回调
 */
public interface EvictionListener {

	void evict(Object evicted);
}
