/*
 * Allocates direct, native-order NIO buffers, reusing a passed-in buffer when its capacity already
 * matches. The to* methods allocate or reuse a buffer, copy the array in, and rewind it so it can
 * be read from the start.
 */
package com.uu.common.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

/** 提供了{@link java.nio.Buffer}的分配. */
public class BufferHelper {

    /** 转换为{@link java.nio.ShortBuffer}.*/
    public static ShortBuffer toShortBuffer(short[] data, ShortBuffer cast) {
        cast = allocateShortBuffer(data.length, cast);
        // put moves the position to data.length; resetting it to 0 lets the next reader start at
        // the first element.
        cast.put(data).position(0);
        return cast;
    }

    /** 转换为{@link java.nio.FloatBuffer}.*/
    public static FloatBuffer toFloatBuffer(float[] data, FloatBuffer cast) {
        cast = allocateFloatBuffer(data.length, cast);
        cast.put(data).position(0);
        return cast;
    }

    /** 分配{@link java.nio.IntBuffer}.*/
    public static IntBuffer allocateIntBuffer(int capacity, IntBuffer cast) {
        // A new buffer is made when cast is null or its capacity differs; capacity counts ints, so
        // 100 ints take 400 bytes. A reused buffer keeps its old contents and is only rewound.
        if (cast == null || cast.capacity() != capacity) {
            cast = ByteBuffer.allocateDirect(4 * capacity).order(ByteOrder.nativeOrder()).asIntBuffer();
        }
        cast.position(0);
        return cast;
    }

    /** 分配 {@link java.nio.ShortBuffer}.*/
    public static ShortBuffer allocateShortBuffer(int capacity, ShortBuffer cast) {
        if (cast == null || cast.capacity() != capacity) {
            // Two bytes per short, so a capacity of 100 allocates 200 bytes.
            cast = ByteBuffer.allocateDirect(2 * capacity).order(ByteOrder.nativeOrder()).asShortBuffer();
        }
        cast.position(0);
        return cast;
    }

    /**分配 {@link java.nio.FloatBuffer}.*/
    public static FloatBuffer allocateFloatBuffer(int capacity, FloatBuffer cast) {
        if (cast == null || cast.capacity() != capacity) {
            // Four bytes per float, the same sizing as the int buffer.
            cast = ByteBuffer.allocateDirect(4 * capacity).order(ByteOrder.nativeOrder()).asFloatBuffer();
        }
        cast.position(0);
        return cast;
    }
}
