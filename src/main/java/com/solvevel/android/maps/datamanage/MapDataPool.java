package com.solvevel.android.maps.datamanage;

import java.io.File;

/**
 * Map data kept on the sdcard, one file per block under a folder.
 */
public class MapDataPool {
	protected final File dir;

	public MapDataPool(String path) {
		dir = new File(path);
	}

	/** Deletes every block file. */
	public synchronized void clear() {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files)
				f.delete();
		}
	}
}
