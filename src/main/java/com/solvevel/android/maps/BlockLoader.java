/*
 * Runs line-layer data generation away from the calling thread. Callers wrap the inputs and a
 * Listener in a LoadTask and submit it to the shared instance. The instance's single worker runs
 * the tasks one at a time, in the order they were submitted, and calls Listener.onLoad with the
 * stored arguments.
 */
package com.solvevel.android.maps;

import com.solvevel.android.maps.datamanage.BlockId;
import com.solvevel.android.util.GeoRect;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程里按屏幕的块生成线图层的绘制数据，做完交给任务的 Listener
 */
public class BlockLoader {
	private static BlockLoader instance;

	/**
	 * One worker thread for every submitter, so two loads never run at the same time.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	/**
	 * 一次生成的参数：第一块、图层名、比例尺、每 GPU 单位的米数和屏幕范围
	 */
	public interface Listener {
		void onLoad(BlockId blockId, String key, int scale, double meterPerUnit, GeoRect rect);
	}

	public class LoadTask implements Runnable {
		private final BlockId blockId;
		private final String key;
		private final int scale;
		private final double meterPerUnit;
		private final GeoRect rect;
		private final Listener listener;

		public LoadTask(BlockId blockId, String key, int scale, double meterPerUnit, GeoRect rect, Listener listener) {
			this.blockId = blockId;
			this.key = key;
			this.scale = scale;
			this.meterPerUnit = meterPerUnit;
			this.rect = rect;
			this.listener = listener;
		}

		public void run() {
			listener.onLoad(blockId, key, scale, meterPerUnit, rect);
		}
	}

	public static synchronized BlockLoader getInstance() {
		if (instance == null) {
			instance = new BlockLoader();
		}
		return instance;
	}

	public void submit(LoadTask task) {
		executor.execute(task);
	}
}
