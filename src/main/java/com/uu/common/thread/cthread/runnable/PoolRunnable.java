package com.uu.common.thread.cthread.runnable;

/**
 * 这是公用池类型的Runable
 */
public interface PoolRunnable extends Runnable {

}
