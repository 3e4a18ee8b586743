package com.solvevel.android.maps.offline;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Writes one offline area's file: received bytes are held in a buffer and appended to the
 * partial file (dataPath + ".part") when written, and the finished file is moved to dataPath by
 * OfflineStore.commit. The local size counts the bytes saved and those still in the buffer.
 */
class AreaDownloader {
	final OfflineStore store;
	final OfflineAreaInfo area;
	private final File file;
	private final File partFile;
	private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	private RandomAccessFile out;

	AreaDownloader(OfflineStore store, OfflineAreaInfo area) {
		this.store = store;
		this.area = area;
		this.file = new File(store.cacheDir, area.getAreaName() + ".dat");
		this.partFile = new File(file.getPath() + ".part");
	}

	String getDataPath() {
		return file.getPath();
	}

	File getPartFile() {
		return partFile;
	}

	/** The area's folder is gone or can't be written (e.g. the card was taken out). */
	boolean isInvalid() {
		File dir = file.getParentFile();
		return !dir.isDirectory() || !dir.canWrite();
	}

	synchronized void open() {
		try {
			if (out == null)
				out = new RandomAccessFile(partFile, "rw");
		} catch (IOException e) {
			out = null;
		}
	}

	synchronized void close() {
		try {
			if (out != null)
				out.close();
		} catch (IOException e) {
		}
		out = null;
	}

	synchronized int getLocalSize() {
		if (file.isFile() && !partFile.exists())
			return (int) file.length();
		return (int) partFile.length() + buffer.size();
	}

	synchronized void bufferData(byte[] data, int length) {
		buffer.write(data, 0, length);
	}

	/** Appends the buffered bytes and these to the partial file. */
	synchronized void writeData(byte[] data, int length) {
		buffer.write(data, 0, length);
		flush();
	}

	/** Saves what is still buffered. */
	synchronized void finish() {
		flush();
	}

	private void flush() {
		if (buffer.size() == 0)
			return;
		try (RandomAccessFile f = new RandomAccessFile(partFile, "rw")) {
			f.seek(f.length());
			f.write(buffer.toByteArray());
			buffer.reset();
		} catch (IOException e) {
			// kept in the buffer for the next write
		}
	}

	/** Drops everything received. */
	synchronized void discard() {
		close();
		buffer.reset();
		partFile.delete();
	}

	/** Starts the file again from nothing. */
	synchronized void reset() {
		buffer.reset();
		try (RandomAccessFile f = new RandomAccessFile(partFile, "rw")) {
			f.setLength(0);
		} catch (IOException e) {
			partFile.delete();
		}
	}

	void setStatus(int status) {
		area.setStatus(status);
		store.save();
	}
}
