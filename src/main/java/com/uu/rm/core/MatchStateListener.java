package com.uu.rm.core;

/**
 * Told when road matching starts over.
 */
public interface MatchStateListener {
	void onReset();
}
