package com.uu.common.thread.cthread.runnable;

/**
 * 这是核心类型的Runable
 */
public interface CoreRunnable extends PoolRunnable {

}
