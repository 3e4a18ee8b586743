/*
 * One static thread pool shared for background tasks. It keeps CPU count + 1 core threads, grows
 * toward 2 × CPU count + 1 only when the 128-slot queue is full, and ends extra threads after 1
 * idle second. A task refused when both are full is passed to a handler that calls remove on it,
 * so it never runs and execute does not throw.
 */
package com.uu.uunavi.threading;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    
    /**
     * E.g. with 4 processors: 5 core threads and up to 9 in all, so at most 9 running plus 128
     * waiting before tasks are refused.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE = 1;

    private static final BlockingQueue<Runnable> WORK_QUEUE = new LinkedBlockingQueue<Runnable>(128);
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        
        @Override
        public Thread newThread(final Runnable r) {
            // Names go "thread #1", "thread #2" and on, counting over the pool's whole life.
            return new Thread(r, "thread #" + threadNumber.getAndIncrement());
        }
        
    };
    
    public static final ThreadPoolExecutor EXECUTOR 
        = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
                KEEP_ALIVE, TimeUnit.SECONDS,
                WORK_QUEUE, THREAD_FACTORY, 
                new RejectedExecutionHandler() {

                    @Override
                    public void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
                        //无法执行的任务从线程池中移除
                        try {
                            remove(task);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } 
                    }
                    
                });
    
    public static void execute(Runnable r) {
        EXECUTOR.execute(r);
    }
    
    public static boolean remove(Runnable task) {
        return EXECUTOR.remove(task);
    }

}
