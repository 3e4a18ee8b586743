/*
 * Hands out direct buffers in native byte order, reusing the caller's buffer when its capacity
 * already equals the requested element count; both allocate overloads simply delegate to the named
 * helpers.
 */
package com.solvevel.android.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

/**
 * 本地字节序的直接缓冲区：容量相同时复用传入的缓冲区，否则新分配；返回的缓冲区位置为0
 */
public class BufferAllocator {

	public static ShortBuffer allocate(int capacity, ShortBuffer cast) {
		return allocateShortBuffer(capacity, cast);
	}

	public static IntBuffer allocate(int capacity, IntBuffer cast) {
		return obtainIntBuffer(capacity, cast);
	}

	public static IntBuffer obtainIntBuffer(int capacity, IntBuffer cast) {
		if (cast == null || cast.capacity() != capacity) {
			// Capacity is counted in elements, so 100 ints need 400 bytes.
			cast = ByteBuffer.allocateDirect(4 * capacity).order(ByteOrder.nativeOrder()).asIntBuffer();
		}
		// clear resets position to 0 and limit to capacity but keeps the old contents, so a reused
		// buffer still holds its previous values.
		cast.clear();
		return cast;
	}

	public static ShortBuffer allocateShortBuffer(int capacity, ShortBuffer cast) {
		if (cast == null || cast.capacity() != capacity) {
			cast = ByteBuffer.allocateDirect(2 * capacity).order(ByteOrder.nativeOrder()).asShortBuffer();
		}
		cast.clear();
		return cast;
	}

	public static FloatBuffer toFloatBuffer(float[] data, FloatBuffer cast) {
		if (cast == null || cast.capacity() != data.length) {
			cast = ByteBuffer.allocateDirect(4 * data.length).order(ByteOrder.nativeOrder()).asFloatBuffer();
		}
		cast.clear();
		// After the copy, position goes back to 0 so readers start at the first float, and the
		// limit stays at data.length.
		cast.put(data).position(0);
		return cast;
	}
}
