package com.uu.uunavi.biz.startup.task;

/**
 * Marker subclass: TaskExecutor posts these tasks to the main thread's looper instead of its
 * worker thread.
 */
public abstract class MTInitializeTask extends InitializeTask {

}
