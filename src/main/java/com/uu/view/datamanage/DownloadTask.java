package com.uu.view.datamanage;

import com.uu.common.util.Closer;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The stored copies of downloaded map data, one file a tile under its folder (named by the
 * tile's key). Readers and writers take its lock through begin/end. Once stopped it stores
 * nothing more.
 */
public class DownloadTask {
	private final File folder;
	private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
	private volatile boolean stopped;

	public DownloadTask(String folder) {
		this.folder = new File(folder);
		this.folder.mkdirs();
	}

	public final void beginRead() {
		lock.readLock().lock();
	}

	public final void endRead() {
		lock.readLock().unlock();
	}

	public final void beginWrite() {
		lock.writeLock().lock();
	}

	public final void endWrite() {
		lock.writeLock().unlock();
	}

	private File file(DataItem item) {
		return new File(folder, item.getKey().replace('/', '_'));
	}

	public final boolean exists(DataItem item) {
		return file(item).isFile();
	}

	/** The stored bytes of the tile, or null when it has none. */
	public final byte[] load(DataItem item) throws IOException {
		File f = file(item);
		if (!f.isFile()) {
			return null;
		}
		byte[] data = new byte[(int) f.length()];
		DataInputStream in = new DataInputStream(new FileInputStream(f));
		try {
			in.readFully(data);
		} finally {
			Closer.close(in);
		}
		return data;
	}

	public final void save(DataItem item, byte[] data) throws IOException {
		if (stopped) {
			return;
		}
		File f = file(item);
		FileOutputStream out = new FileOutputStream(f);
		boolean written = false;
		try {
			out.write(data);
			written = true;
		} finally {
			Closer.close(out);
			if (!written) {
				f.delete();
			}
		}
	}

	/** Deletes every stored tile (their data version is out of date). */
	public final void clear() {
		beginWrite();
		try {
			File[] files = folder.listFiles();
			if (files != null) {
				for (File f : files) {
					f.delete();
				}
			}
		} finally {
			endWrite();
		}
	}

	public final void stop() {
		stopped = true;
	}

	public final boolean isStopped() {
		return stopped;
	}
}
