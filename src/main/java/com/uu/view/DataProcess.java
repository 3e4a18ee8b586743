/*
 * Runs submitted tasks on one background thread and calls each task's listener with onResult then
 * onFinished on that thread. When the next queued task has the same key, the current one is
 * dropped without a callback, so a burst for one key delivers only its last task.
 */
package com.uu.view;

import com.uu.common.geometry.bean.GeoRect;
import com.uu.view.datamanage.DataItem;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * 后台任务队列,相同key的连续任务只处理最后一个
 */
class DataProcess implements Runnable {

	/**
	 * Created lazily; the first getInstance call also starts the worker thread.
	 */
	private static DataProcess mInstance;

	private ArrayBlockingQueue<DataTask> mQueue;

	private DataProcess() {

		mQueue = new ArrayBlockingQueue<DataTask>(8);
		Thread thread = new Thread(this, "LineOverlayThread");
		thread.start();
	}

	public static DataProcess getInstance() {

		if (mInstance == null) {
			mInstance = new DataProcess();
		}
		return mInstance;
	}

	public final void submit(DataTask task) {

		// Queue holds 8 tasks; when full, the oldest task is dropped to make room.
		while (!mQueue.offer(task)) {
			mQueue.poll();
		}
	}

	@Override
	public void run() {

		DataTask task = null;
		while (true) {
			try {
				if (task == null) {
					task = mQueue.take();
				}
				// The polled task becomes the next loop's task, so peeking ahead never loses it.
				DataTask next = mQueue.poll();
				DataTask current = task;
				task = next;
				/*
				 * 只处理key值相同的最后一个
				 */
				if (next == null || !next.key.equals(current.key)) {
					if (current.listener != null) {
						current.listener.onResult(current);
						current.listener.onFinished();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public class DataTask {

		int zoom;

		/** 缩放尺寸 */
		double scale;

		/** 数据切片 */
		DataItem tile;

		/** 当前显示屏区域 */
		GeoRect rect;

		/** 回调 */
		ITaskListener listener;

		/**
		 * Compared with equals to decide whether a task is superseded.
		 */
		String key;

		public DataTask(DataItem tile, String key, int zoom, double scale, GeoRect rect, ITaskListener listener) {

			this.zoom = zoom;
			this.scale = scale;
			this.rect = rect;
			this.tile = tile;
			this.listener = listener;
			this.key = key;
		}
	}

	public interface ITaskListener {

		void onResult(DataTask task);

		void onFinished();
	}
}
