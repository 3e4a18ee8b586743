/*
 * Decodes binary data from a wrapped stream: readHLInt and readHLShort take the first byte as most
 * significant, readLHInt and readLHShort take the last, and skip discards bytes until n are
 * consumed or the stream ends.
 */
package com.solvevel.android.search.beans;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 保存着基本的数据转换。
 *
 */
public class SolveVelInputStream extends DataInputStream {
	/**
	 * Scratch space shared by all four readers; each call overwrites its first two or four bytes.
	 */
	byte buffer[] = new byte[8];
	/** 构造SunMapInputStream实例
	  * @param in	输入流对象
	  */
	public SolveVelInputStream(InputStream in) {
		super(in);
	}
	
	/**
	 * 将下一个网络顺序的整形值从此输入流读取。
	 * @return 下一个网络顺序整形值。
	 */
	public int readHLInt() throws java.io.IOException {
		readFully(buffer, 0, 4);
		// Masking after each shift keeps the sign-extended high bits of negative bytes out, so
		// bytes 01 02 03 04 give 0x01020304.
		return
			(buffer[0] << 24) & 0xff000000 |
			(buffer[1] << 16) & 0x00ff0000 |
			(buffer[2] << 8) & 0x0000ff00 |
			buffer[3] & 0x000000ff;
	}
	
	/**
	 * 将下一个网络顺序的短整形值从此输入流读取。
	 * @return 下一个网络顺序短整形值。
	 */
	public short readHLShort() throws java.io.IOException {
		readFully(buffer, 0, 2);
		return (short)(
			(buffer[0] & 0xff) << 8 |
			buffer[1] & 0xff);
	}
	
	/**
	 * 将下一个小端模式整形值从此输入流读取。
	 * @return 下一个小端模式整形值。
	 */
	public int readLHInt() throws java.io.IOException {
		readFully(buffer, 0, 4);
		return
			(buffer[3] << 24) & 0xff000000 |
			(buffer[2] << 16) & 0x00ff0000 |
			(buffer[1] << 8) & 0x0000ff00 |
			buffer[0] & 0x000000ff;
	}
	
	/**
	 * 将下一个小端模式短整形值从此输入流读取。
	 * @return 下一个小端模式短整形值。
	 */
	public short readLHShort() throws java.io.IOException {
		readFully(buffer, 0, 2);
		return (short)(
			(buffer[1] & 0xff) << 8 |
			buffer[0] & 0xff);
	}
	
	/**
	 * 跳过指定个字节的数据，去掉一些不需要的字节。
	 * @param n 描述缓冲数据的字节数。
	 */
	public void skip(int n) throws java.io.IOException {
		// Reads from the wrapped stream directly, and the end of the stream stops the loop
		// quietly, so fewer than n bytes may be skipped.
		byte[] skip = new byte[n];
		int sum = in.read(skip);
		// 流已结束时停止跳过
		if (sum < 0) {
			return;
		}
		while (sum < n) {
			skip = new byte[n - sum];
			int count = in.read(skip);
			if (count < 0) {
				break;
			}
			sum += count;
		}
	}
	
	/**
	 * 通过父类的skip跳过指定个字节的数据
	 * @param n	描述缓冲数据的字节数。
	 */
	public void superSkip(int n) throws IOException {
		super.skip(n);
	}

}
