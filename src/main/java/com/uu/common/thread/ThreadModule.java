/*
 * Process-wide registry of named CThreadPool instances, created lazily with a "default_pool"
 * entry. Tasks are routed by pool name, and every access to the map is synchronized on it, so
 * pools can be created and used from any thread.
 */
package com.uu.common.thread;

import com.uu.common.thread.cthread.CThreadPool;
import com.uu.common.thread.cthread.runnable.PoolRunnable;

import java.util.HashMap;

/**
 * Thread Module.
 */
public class ThreadModule {
	
	private static volatile ThreadModule instance;
	private HashMap<String, CThreadPool> pools;
	
	private ThreadModule() {
		pools = new HashMap<String, CThreadPool>();
		pools.put("default_pool", new CThreadPool());
	}
	public static ThreadModule getInstance()  {
		// Double-checked locking; the volatile field makes the fully built instance visible to
		// threads that skip the lock.
		if (instance == null) {
			synchronized (ThreadModule.class) {
				//当instance为空的情况下，获得锁后再new
				if (instance == null) {
					instance = new ThreadModule();
				}
			}
		}
		return instance;
	}
	/**
	 * 创建指定名称的线程池.
	 * @param name 线程池名称.
	 * @return 成功创建返回true；名称已存在返回false
	 */
	public final boolean createPool(String name){
		synchronized (pools) {
			if(pools.containsKey(name)){
				return false;
			}
			pools.put(name, new CThreadPool(name));
			return true;
		}
	}
	
	/**
	 * 在默认线程池上进行任务调度.
	 * @param task {@link PoolRunnable}任务
	 */
	public final void execute(PoolRunnable task) {
		executeOn("default_pool", task);
	}
	/**
	 * 指定线程池，进行任务调度.
	 * @param name 线程池名称.
	 * @param task 任务.
	 * @return 调度成功返回true;否则false
	 */
	public final boolean executeOn(String name, PoolRunnable task) {
		// true means the named pool exists; whether dispatch accepted or queued the task is not
		// passed on.
		synchronized (pools) {
			if (pools.containsKey(name)) {
				pools.get(name).dispatch(task);
				return true;
			}
			return false;
		}
	}
}
