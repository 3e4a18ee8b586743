package com.uu.common.thread.cthread.runnable;

/**
 * 这是紧急类型的Runable
 */
public interface EmergencyRunnable extends PoolRunnable {

}
