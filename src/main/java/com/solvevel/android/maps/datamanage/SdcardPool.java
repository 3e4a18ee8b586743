package com.solvevel.android.maps.datamanage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Downloaded map blocks on the sdcard, a file level_column_row each, read and written under
 * the pool's read/write lock (callers take it).
 */
public class SdcardPool extends MapDataPool {
	private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

	public SdcardPool(String path) {
		super(path);
	}

	private File fileOf(BlockId id) {
		return new File(dir, id.level + "_" + id.column + "_" + id.row);
	}

	public boolean contains(BlockId id) {
		return fileOf(id).isFile();
	}

	/** The block's data, or null when it is not stored. */
	public byte[] get(BlockId id) throws IOException {
		File f = fileOf(id);
		if (!f.isFile())
			return null;
		try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
			byte[] data = new byte[(int) in.length()];
			in.readFully(data);
			return data;
		}
	}

	/** Stores the block's data; an existing file is kept unless replace is set. */
	public void put(BlockId id, byte[] data, boolean replace) throws IOException {
		File f = fileOf(id);
		if (f.isFile() && !replace)
			return;
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(data);
		} catch (IOException e) {
			f.delete();
			throw e;
		}
	}

	public void lockRead() {
		lock.readLock().lock();
	}

	public void unlockRead() {
		lock.readLock().unlock();
	}

	public void lockWrite() {
		lock.writeLock().lock();
	}

	public void unlockWrite() {
		lock.writeLock().unlock();
	}
}
