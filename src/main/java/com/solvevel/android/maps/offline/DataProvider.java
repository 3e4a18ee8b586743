package com.solvevel.android.maps.offline;

import com.solvevel.android.maps.datamanage.BlockId;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Map blocks out of the downloaded offline areas. An area file is a run of blocks, each with
 * the header of a downloaded block (byte, level, int column, int row, short length in 2-byte
 * units, byte) before its data. The files are indexed on first use and again when the set of
 * completed areas changes.
 */
public class DataProvider {
	private final OfflineStore store;
	private List indexedFiles;
	private final Map index = new HashMap();

	public DataProvider(OfflineStore store) {
		this.store = store;
	}

	private static class Entry {
		File file;
		long offset;
		int length;
	}

	/** The block's data from an offline area, or null when no area holds it. */
	public synchronized byte[] getData(BlockId id) throws IOException {
		List files = store.completedFiles();
		if (!files.equals(indexedFiles)) {
			index.clear();
			for (int i = 0; i < files.size(); i++)
				indexFile((File) files.get(i));
			indexedFiles = files;
		}
		Entry e = (Entry) index.get(id);
		if (e == null)
			return null;
		try (RandomAccessFile in = new RandomAccessFile(e.file, "r")) {
			byte[] data = new byte[e.length];
			in.seek(e.offset);
			in.readFully(data);
			return data;
		}
	}

	private void indexFile(File file) throws IOException {
		if (!file.isFile())
			return;
		try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
			long offset = 0;
			while (true) {
				BlockId id = new BlockId();
				try {
					in.readByte();
				} catch (EOFException end) {
					return;
				}
				id.level = in.readByte();
				id.column = in.readInt();
				id.row = in.readInt();
				int length = in.readUnsignedShort() * 2;
				in.readByte();
				offset += 13;
				Entry e = new Entry();
				e.file = file;
				e.offset = offset;
				e.length = length;
				index.put(id, e);
				in.skipBytes(length);
				offset += length;
			}
		}
	}
}
