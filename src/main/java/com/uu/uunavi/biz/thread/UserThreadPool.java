/*
 * Lazily created singleton that runs UserThreadPoolRunable tasks one at a time on a thread named
 * UserThread. The pool has core size 0, at most one thread that is dropped after 30 idle seconds,
 * and a 20-slot FIFO queue. When that queue is full and the thread is busy, the rejection handler
 * calls the task's runTask synchronously on the submitting thread instead of queuing its run.
 */
package com.uu.uunavi.biz.thread;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class UserThreadPool {

    /**
     * 线程池实例
     */
    private static UserThreadPool instance = null;
    
    private String threadName = "UserThread";
    private ThreadPoolExecutor executor = null;
    // 线程池所使用的缓冲队列
    private BlockingQueue<Runnable> workQueue = null;
    // 拒绝策略
    private RejectedExecutionHandler rejectedHandler = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        	try {
				((UserThreadPoolRunable) r).runTask();
				UserThreadPool.this.executor.remove(r);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    };
    // 线程工厂
    private ThreadFactory threadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, threadName);
        }
    };
    
    /**
     * 私有构造函数
     */
    private UserThreadPool() {
    	// 该队列支持FIFO
    	workQueue = new ArrayBlockingQueue<Runnable>(20);
        // One running task plus 20 queued tasks fill the pool, so the 22nd pending submission is
        // rejected and runs through runTask.
        executor = new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS,
        		workQueue, threadFactory, rejectedHandler);
    }

    /**
     * 双重同步单例线程池
     */
    public static UserThreadPool getInstance() {
    	if (instance == null) {
    		synchronized (UserThreadPool.class) {
    			if (instance == null) {
    				instance = new UserThreadPool();
    			}
    		}
    	}
        return instance;
    }

    /**
     * 添加任务
     */
    public final void execute(UserThreadPoolRunable task) {
    	// Accepted tasks run through their run method on the pool thread; runTask is used only on
    	// rejection.
    	executor.execute(task);
    }
    /**
     * Implementors provide run for normal pooled execution and runTask as the fallback called on
     * the submitting thread.
     */
    public interface UserThreadPoolRunable extends Runnable {
    	void runTask();
    };
}
