package com.uu.rm.matchdata;

import com.uu.rm.core.MatchStateListener;
import com.uu.rm.matchdata.tile.TileData;

import android.util.Log;

import com.uu.common.log.SimpleLog;
import com.uu.common.util.Closer;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * State shared by the matcher and the prefetcher: the road tiles at hand and the listener told
 * when matching starts over.
 */
public class MatchState {
	public static final TileCache cache = new TileCache(256);

	public static MatchStateListener listener;

	/**
	 * Tiles by key in memory, least recently used dropped first once the capacity is reached. A
	 * tile put with persist is also written to the folder CacheManager set, as "tileX_tileY".
	 */
	public static class TileCache {
		private final int capacity;
		private final LinkedHashMap<TileKey, TileData> tiles = new LinkedHashMap<TileKey, TileData>(16, 0.75f, true);
		File folder;

		public TileCache(int capacity) {
			this.capacity = capacity;
		}

		public synchronized TileData get(TileKey key) {
			return tiles.get(key);
		}

		public synchronized void put(TileKey key, byte[] data, boolean persist) {
			tiles.put(new TileKey(key.tileX, key.tileY), new TileData(data));
			Iterator<Map.Entry<TileKey, TileData>> it = tiles.entrySet().iterator();
			while (tiles.size() > capacity && it.hasNext()) {
				it.next();
				it.remove();
			}
			if (persist && folder != null) {
				File tileFile = new File(folder, key.tileX + "_" + key.tileY);
				FileOutputStream out = null;
				try {
					out = new FileOutputStream(tileFile);
					out.write(data);
				} catch (IOException e) {
					SimpleLog.logError("solvevel", Log.getStackTraceString(e));
					tileFile.delete();
				} finally {
					Closer.close(out);
				}
			}
		}

		/** Takes in the tiles stored in the folder and writes persisted tiles there from now on. */
		public final void setFolder(File folder) {
			this.folder = folder;
			File[] files = folder.listFiles();
			if (files == null) {
				return;
			}
			for (File f : files) {
				String[] xy = f.getName().split("_");
				if (xy.length != 2) {
					continue;
				}
				try {
					byte[] data = new byte[(int) f.length()];
					DataInputStream in = new DataInputStream(new FileInputStream(f));
					try {
						in.readFully(data);
					} finally {
						in.close();
					}
					put(new TileKey(Integer.parseInt(xy[0]), Integer.parseInt(xy[1])), data, false);
				} catch (Exception e) {
					SimpleLog.logError("solvevel", Log.getStackTraceString(e));
				}
			}
		}
	}
}
