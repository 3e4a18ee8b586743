package com.solvevel.android.rm.datamanage;

import com.solvevel.android.rm.datamanage.cache.CacheEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

/**
 * Road tiles by tile: kept in memory, and with put's save flag also written to the data path
 * (rm/x_y), from where get reads a tile that memory lacks.
 */
public class RMDataPool {
	private final File dir;
	private final Map entries = new HashMap();

	public RMDataPool(String dataPath) {
		dir = new File(dataPath, "rm");
	}

	private File fileOf(Tile tile) {
		return new File(dir, tile.x + "_" + tile.y);
	}

	public synchronized CacheEntry get(Tile tile) {
		Tile key = new Tile(tile.x, tile.y);
		CacheEntry entry = (CacheEntry) entries.get(key);
		if (entry == null) {
			File f = fileOf(tile);
			if (f.isFile()) {
				try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
					byte[] data = new byte[(int) in.length()];
					in.readFully(data);
					entry = new CacheEntry(data);
					entries.put(key, entry);
				} catch (IOException e) {
					return null;
				}
			}
		}
		if (entry != null)
			entry.lastUsed = System.currentTimeMillis();
		return entry;
	}

	/** Keeps the tile's data; save also writes it to the data path. */
	public synchronized void put(Tile tile, byte[] data, boolean save) {
		entries.put(new Tile(tile.x, tile.y), new CacheEntry(data));
		if (save) {
			dir.mkdirs();
			try (FileOutputStream out = new FileOutputStream(fileOf(tile))) {
				out.write(data);
			} catch (IOException e) {
				// kept in memory only
			}
		}
	}

	/** Drops every tile, in memory and on the data path. */
	public synchronized void clear() {
		entries.clear();
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files)
				f.delete();
		}
	}
}
