package com.solvevel.android.rm;

/**
 * Runs road matching on the fixes RoadMatching queues, until the end marker sets stopped.
 */
public class MatchingThread extends Thread {
	private final RoadMatching matching;
	public volatile boolean stopped = false;

	public MatchingThread(RoadMatching matching) {
		super("RoadMatchingThread");
		this.matching = matching;
		setDaemon(true);
	}

	@Override
	public void run() {
		while (!stopped) {
			matching.correcting();
		}
	}
}
