package com.solvevel.android.rm.route;

/**
 * Receives each new road the matcher puts the fixes on, for test runs.
 */
public interface TestLog {
	void record(long roadId, short segmentId, boolean onRoute);
}
