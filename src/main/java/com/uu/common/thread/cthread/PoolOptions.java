/*
 * Immutable thread-pool settings; the private constructor copies a Builder's fields, and DEFAULT
 * is the only instance built here.
 */
package com.uu.common.thread.cthread;

public class PoolOptions {

	public static final PoolOptions DEFAULT;
	static {
		// DEFAULT: no core timeout, no spare slots, one thread, a 128-task queue and a 30,000 ms
		// keep-alive.
		Builder builder = new Builder().withoutCoreTimeout().withoutSpare()
				.withSingleThread().withQueueCapacity().withKeepAlive();
		DEFAULT = new PoolOptions(builder);
	}

	private boolean allowCoreTimeout;
	private int threadCount;
	private int spareCount;
	private int queueCapacity;
	private int keepAliveMillis;

	private PoolOptions(Builder builder) {
		allowCoreTimeout = builder.allowCoreTimeout;
		threadCount = builder.threadCount;
		queueCapacity = builder.queueCapacity;
		spareCount = builder.spareCount;
		keepAliveMillis = builder.keepAliveMillis;
	}

	public final boolean isAllowCoreTimeout() {
		return allowCoreTimeout;
	}

	public final int getThreadCount() {
		return threadCount;
	}

	public final int getQueueCapacity() {
		return queueCapacity;
	}

	/**
	 * Used as the core queue's capacity only when core timeout is allowed; ArrayBlockingQueue
	 * rejects 0, so such options need at least 1.
	 */
	public final int getSpareCount() {
		return spareCount;
	}

	public final int getKeepAliveMillis() {
		return keepAliveMillis;
	}

	/**
	 * Each with-method sets one fixed value and returns the builder; a skipped one leaves its
	 * field 0 or false.
	 */
	public static class Builder {

		private boolean allowCoreTimeout;
		private int threadCount;
		private int spareCount;
		private int queueCapacity;
		private int keepAliveMillis;

		public final Builder withoutCoreTimeout() {
			this.allowCoreTimeout = false;
			return this;
		}

		public final Builder withSingleThread() {
			this.threadCount = 1;
			return this;
		}

		public final Builder withQueueCapacity() {
			this.queueCapacity = 128;
			return this;
		}

		public final Builder withoutSpare() {
			this.spareCount = 0;
			return this;
		}

		public final Builder withKeepAlive() {
			this.keepAliveMillis = 1000 * 30;
			return this;
		}
	}
}
