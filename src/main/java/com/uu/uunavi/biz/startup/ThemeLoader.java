/*
 * Starts six startup tasks at once through a StartupTaskQueue, then waits for them on a separate
 * thread and calls onLoadFinished. Completion is reported even when a task failed or the wait was
 * interrupted.
 */
package com.uu.uunavi.biz.startup;

import android.app.Activity;

import java.util.concurrent.FutureTask;

public class ThemeLoader {

    /**
     * Replaced on each load call; CompletionRunnable reads the field when it runs, not a captured
     * copy.
     */
    StartupTaskQueue taskQueue;
    private ThemeLoadListener listener;

    public void load(final Activity activity, final ThemeLoadListener listener) {
        this.listener = listener;
        taskQueue = new StartupTaskQueue();

        FutureTask<Boolean> bitmapLoadTask = new FutureTask<Boolean>(new ThemeBitmapLoader(listener, activity));
        taskQueue.addTask(bitmapLoadTask);

        FutureTask<Boolean> initDataTask = new FutureTask<Boolean>(new DataPrepTask());
        taskQueue.addTask(initDataTask);

        FutureTask<Boolean> serviceInitTask = new FutureTask<Boolean>(new ServiceInitTask());
        taskQueue.addTask(serviceInitTask);

        FutureTask<Boolean> deviceInitTask = new FutureTask<Boolean>(new DeviceIdInitTask());
        taskQueue.addTask(deviceInitTask);

        FutureTask<Boolean> configLoadTask = new FutureTask<Boolean>(new ConfigLoadTask());
        taskQueue.addTask(configLoadTask);

        FutureTask<Boolean> audioInitTask = new FutureTask<Boolean>(new AudioInitTask());
        taskQueue.addTask(audioInitTask);

        // The order of addTask only sets the order awaited; all tasks start together on the cached
        // pool.
        taskQueue.runAll();

        // The wait runs on its own thread so that load returns at once.
        Thread completeThread = new Thread(new CompletionRunnable());
        completeThread.start();
    }

    class CompletionRunnable implements Runnable {
        @Override
        public void run() {
            taskQueue.awaitAll();

            if (listener != null) {
                listener.onLoadFinished();
            }
        }
    }
}
