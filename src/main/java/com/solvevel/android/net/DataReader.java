/*
 * Wraps a stream to read server replies. On top of DataInputStream's big-endian reads it adds
 * little-endian integers, sized UTF-8 strings, and helpers for road-block headers and fixed
 * 100-byte padding.
 */
package com.solvevel.android.net;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读服务端的二进制应答：除 DataInputStream 的大端读法外，还有小端的 short/int，
 * 以及跳过每条记录后面补齐到 100 字节的块
 */
public class DataReader extends DataInputStream {
	/**
	 * Scratch space reused by the little-endian reads, so one reader must not be used from two
	 * threads at once.
	 */
	private final byte[] buffer = new byte[4];

	public DataReader(InputStream in) {
		super(in);
	}

	public final short readLittleShort() throws IOException {
		readFully(buffer, 0, 2);
		// Bytes 0x34, 0x12 give 0x1234: the second byte is the high one.
		return (short) ((buffer[1] & 0xff) << 8 | (buffer[0] & 0xff));
	}

	public final int readLittleInt() throws IOException {
		readFully(buffer, 0, 4);
		return (buffer[3] & 0xff) << 24 | (buffer[2] & 0xff) << 16 | (buffer[1] & 0xff) << 8 | (buffer[0] & 0xff);
	}

	/**
	 * 读出 length 字节的 UTF-8 字符串；length 不大于 0 时为 null
	 */
	public final String readString(int length) throws IOException {
		if (length <= 0) {
			return null;
		}
		byte[] bytes = new byte[length];
		readFully(bytes);
		return new String(bytes, 0, length, "utf-8");
	}

	/**
	 * 读路网块的头：一个字节的数据类型（其后是块的列号、行号与长度）
	 */
	public final byte readHeader() throws IOException {
		return readByte();
	}

	/**
	 * 读路网块的总长度（无符号短整数，含 11 字节的头）
	 */
	public final int readLength() throws IOException {
		return readUnsignedShort();
	}

	/**
	 * 跳过 100 字节的补齐块
	 */
	public final void skipBlock() throws IOException {
		readFully(new byte[100]);
	}
}
