/*
 * Static state shared by the UI, loader and GL threads. It holds screen metrics, volatile flags
 * that one thread sets and the drawing thread reads, the list of displayed map layers, and a
 * Recycler that carries removed overlays to the GL thread for texture release. isBlockVisible
 * checks a block against every displayed layer's current data level and view rectangle.
 */
package com.solvevel.android.maps.datamanage;

import com.solvevel.android.maps.Overlay;
import com.solvevel.android.maps.style.MapStyleManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 地图数据的全局状态：数据目录、屏幕密度，以及通知绘制线程重新取数据、重画、刷新的标志
 */
public class DataManager {
	/** 屏幕密度（每英寸点数），MapView 创建时按设备设定 */
	public static int dpi = 160;
	/** 屏幕密度比（dip 换算成像素） */
	public static float density = 1.0f;
	/** 屏幕宽高（像素） */
	public static int screenWidth;
	public static int screenHeight;

	/** 屏幕上的地图块变了 */
	public static volatile boolean dataChanged = false;
	/**
	 * Volatile, so a flag set on one thread is seen by the drawing thread without locking.
	 */
	public static volatile boolean reloadRequired = false;
	public static volatile boolean redrawRequired = false;
	public static volatile boolean refreshRequired = false;

	/** 注记的缩放因子 */
	public static float scaleFactor = 1.0f;
	/** GL 环境的版本：每次重建加一，旧环境里的纹理随之作废 */
	public static volatile int contextVersion = 0;
	/** 注记风格，由 MapStyleManager.init 设定 */
	public static MapStyleManager styleManager;

	/** 图层数据更新与绘制线程之间的锁 */
	public static final Lock DataLock = new ReentrantLock();

	/** 正在显示的地图画面（MapLayer），创建时加入，离开窗口时移除 */
	public static final List MapViewList = new CopyOnWriteArrayList();

	/** 从图层表里移走的图层，在 GL 线程里释放纹理 */
	public static final Recycler OverlayRecycler = new Recycler();

	/**
	 * 待释放的图层：recycle 可在任何线程调用，drain 在下一帧的 GL 线程里释放它们的纹理
	 */
	public static class Recycler {
		private final List pending = new ArrayList();

		public void recycle(Overlay overlay) {
			if (overlay == null) {
				return;
			}
			// Both recycle and drain lock pending, so overlays can be queued from any thread while
			// the GL thread drains.
			synchronized (pending) {
				pending.add(overlay);
			}
		}

		/** The parsed map blocks, by block. */
		private final java.util.Map blocks = new java.util.HashMap();

		/**
		 * put and clearMemory lock the blocks map, which is separate from the pending lock.
		 */
		public void put(BlockId id, TeleManage block) {
			synchronized (blocks) {
				blocks.put(id, block);
			}
		}

		/** Drops the parsed map blocks; they are read again as the map needs them. */
		public void clearMemory() {
			synchronized (blocks) {
				blocks.clear();
			}
		}

		public void drain() {
			List overlays;
			synchronized (pending) {
				// Copying and clearing under the lock lets freeTexture run outside it; overlays
				// queued meanwhile wait for the next drain.
				overlays = new ArrayList(pending);
				pending.clear();
			}
			for (int i = 0; i < overlays.size(); i++) {
				((Overlay) overlays.get(i)).freeTexture();
			}
		}
	}

	/** 新的地图块数据到了 */
	public static volatile boolean dataUpdated = false;

	/**
	 * 地图块是否在某个显示中的地图画面里：数据级别相同且范围相交
	 */
	public static boolean isBlockVisible(BlockId id) {
		for (int i = 0; i < MapViewList.size(); i++) {
			com.solvevel.android.maps.DrawParams params = ((com.solvevel.android.maps.MapLayer) MapViewList.get(i)).drawParams;
			// Layers whose data level or view rectangle is still null are skipped, and a block
			// matches only at the same data level.
			if (params.datalevel != null && params.datalevel.level == id.level
					&& params.geoRect != null && params.geoRect.intersects(id.getGeoRect())) {
				return true;
			}
		}
		return false;
	}

	/** 线图层的优先级变了，画之前要重新排序 */
	public static volatile boolean priorityDirty = false;

	private static String dataPath;

	public static void setDataPath(String path) {
		dataPath = path;
	}

	public static String getDataPath() {
		return dataPath;
	}
}
