/*
 * Loads and recycles Feature textures on one background thread of a process-wide singleton.
 * requestTexture and requestRecycle add tasks to a 128-slot queue, and TextureProcess takes them
 * in order. A load completes only when the feature's tile is among the items last passed to
 * setItems, and the listener is then notified. items is guarded by lock, which setItems and the
 * worker share.
 */
package com.uu.view;

import com.uu.view.datamanage.DataItem;
import com.uu.view.datamanage.feature.Feature;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 纹理管理器，负责纹理的异步加载与回收<br/>
 * 同时该类是一个单例类，开发者可以通过{@link #getInstance()}获得实例<br/>
 */
public class TextureManager {
	private class TextureProcess implements Runnable {
		boolean stopped = false;
		TextureManager owner = null;

		private TextureProcess(TextureManager manager) {
			this.owner = manager;
		}

		@Override
		public void run() {
			while (!this.stopped) {
				try {
					TextureTask task = this.owner.taskQueue.take();
					Feature feature = task.item;
					if (feature != null) {
						if (task.type == TextureTask.TYPE_RECYCLE) {
							// When a recycle attempt fails, the feature's pending flag is cleared.
							if (!feature.tryRecycle()) {
								feature.setPending(false);
							}
						} else if (task.type == TextureTask.TYPE_TEXTURE) {
							if (feature.canLoad()) {
								// If setItems holds the lock at this moment, the task is dropped
								// without calling beginLoad, and it is not retried.
								if (this.owner.lock.tryLock()) {
									feature.beginLoad();
									boolean found = false;
									try {
										for (DataItem item : this.owner.items) {
											if (item.equals(feature.dataItem)) {
												found = true;
												break;
											}
										}
									} finally {
										this.owner.lock.unlock();
									}
									// A feature whose tile is not in the current items is marked
									// pending instead of being loaded.
									if (found) {
										feature.completeLoad();
										if (this.owner.listener != null) {
											this.owner.listener.onTextureChanged();
										}
									} else {
										feature.setPending(true);
									}
								}
							}
						}
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
	}

	private class TextureTask {
		public static final int TYPE_TEXTURE = 0;
		public static final int TYPE_RECYCLE = 1;
		Feature item;
		int type;

		TextureTask(Feature item, int type) {
			this.item = item;
			this.type = type;
		}
	}

	/**
	 * 纹理图片修改监听者接口
	 * */
	public static interface ITextureListener {
		/**
		 * 在纹理加载完成时被调用，用来通知开发者刷新等操作；
		 */
		public void onTextureChanged();
	}

	private static TextureManager instance = null;
	private TextureProcess worker = null;
	private ArrayBlockingQueue<TextureTask> taskQueue = null;
	private ITextureListener listener = null;
	private List<DataItem> items = null;
	private Lock lock = null;

	private TextureManager() {
		this.lock = new ReentrantLock();
		this.items = new ArrayList<DataItem>();
		this.taskQueue = new ArrayBlockingQueue<TextureTask>(128);
		this.worker = new TextureProcess(this);
		// The constructor starts the worker thread, so each instance has exactly one.
		new Thread(this.worker, "TextureManagerThread").start();
	}

	/**
	 * 获取 TextureManager 实例
	 * 
	 * @return instance
	 */
	public static synchronized TextureManager getInstance() {
		// Synchronized so that only one instance and one worker thread are ever created.
		if (instance == null) {
			instance = new TextureManager();
		}

		return instance;
	}

	/**
	 * 设置地图上需要画纹理的数据
	 * 
	 * @param tiles
	 *            瓦片数据列表
	 */
	public final void setItems(List<DataItem> tiles) {
		this.lock.lock();
		try {
			this.items.clear();
			this.items.addAll(tiles);
		} finally {
			this.lock.unlock();
		}
	}

	/**
	 * 设置纹理管理器监听者，该监听者在发生纹理变更时被调用
	 * 
	 * @param listener
	 *            监听者
	 */
	public final void setListener(ITextureListener listener) {
		this.listener = listener;
	}

	/**
	 * 异步请求加载纹理
	 * 
	 * @param item
	 *            需要加载纹理的地图数据
	 */
	public final void requestTexture(Feature item) {
		// offer does not block. When 128 tasks are already queued, the new task is dropped.
		this.taskQueue.offer(new TextureTask(item, TextureTask.TYPE_TEXTURE));
	}

	/**
	 * 异步请求回收纹理
	 * 
	 * @param item
	 *            需要回收纹理的地图数据
	 */
	public final void requestRecycle(Feature item) {
		this.taskQueue.offer(new TextureTask(item, TextureTask.TYPE_RECYCLE));
	}

	/**
	 * 清除异步队列中的所有任务
	 */
	public final void cancelPending() {
		// Removes only tasks still in the queue; a task the worker has already taken still runs.
		this.taskQueue.clear();
	}
}
