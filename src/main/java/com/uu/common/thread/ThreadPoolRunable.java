package com.uu.common.thread;

/**
 * 线程池任务的基类.
 */
public interface ThreadPoolRunable extends Runnable {
}
