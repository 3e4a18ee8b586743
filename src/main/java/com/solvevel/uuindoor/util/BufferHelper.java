package com.solvevel.uuindoor.util;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

/**
 * Direct buffers in native byte order, as GL calls expect; each result is rewound to position 0.
 */
public class BufferHelper {
    /**
     * Reuses last when its capacity equals ints.length, otherwise allocates a new buffer of that
     * size.
     */
    public static ShortBuffer wrapDirect(short[] ints, ShortBuffer last) {
        ShortBuffer target = allocateDirect(ints.length, last);
        target.put(ints);
        ((Buffer) target).position(0);
        return target;
    }

    /**
     * Float array to DirectBuffer.
     */
    public static FloatBuffer wrapDirect(float[] ints, FloatBuffer last) {
        FloatBuffer target = allocateDirect(ints.length, last);
        target.put(ints);
        ((Buffer) target).position(0);
        return target;
    }

    public static IntBuffer allocateDirect(int capacity, IntBuffer last) {
        // A reused buffer keeps its old contents until overwritten; only the position is reset.
        if (last == null || last.capacity() != capacity) {
            // Four bytes per int, e.g. capacity 6 allocates 24 bytes.
            ByteBuffer bb = ByteBuffer.allocateDirect(capacity * 4);
            bb.order(ByteOrder.nativeOrder());
            last = bb.asIntBuffer();
        }
        ((Buffer) last).position(0);
        return last;
    }

    public static ShortBuffer allocateDirect(int capacity, ShortBuffer last) {
        if (last == null || last.capacity() != capacity) {
            // Two bytes per short.
            ByteBuffer bb = ByteBuffer.allocateDirect(capacity * 2);
            bb.order(ByteOrder.nativeOrder());
            last = bb.asShortBuffer();
        }
        ((Buffer) last).position(0);
        return last;
    }

    public static FloatBuffer allocateDirect(int capacity, FloatBuffer last) {
        if (last == null || last.capacity() != capacity) {
            ByteBuffer bb = ByteBuffer.allocateDirect(capacity * 4);
            bb.order(ByteOrder.nativeOrder());
            last = bb.asFloatBuffer();
        }
        ((Buffer) last).position(0);
        return last;
    }

    public static ShortBuffer getFb(short[] array) {
        // a short has 2 bytes so we have to multiply the number of shorts in array with 2
        ByteBuffer vbb = ByteBuffer.allocateDirect(array.length * 2);
        vbb.order(ByteOrder.nativeOrder());
        ShortBuffer fb = vbb.asShortBuffer();
        fb.put(array);
        ((Buffer) fb).position(0);

        return fb;
    }

    public static FloatBuffer getFb(float[] array) {
        // a float has 4 bytes so we have to multiply the number of floats in array with 4
        ByteBuffer vbb = ByteBuffer.allocateDirect(array.length * 4);
        // float type always requires 4 bytes
        vbb.order(ByteOrder.nativeOrder());
        FloatBuffer fb = vbb.asFloatBuffer();
        fb.put(array);
        ((Buffer) fb).position(0);

        return fb;
    }

    /**
     * Wraps one int into a one-element direct buffer.
     */
    public static IntBuffer getFb(int array) {
        int[] mar = new int[1];
        mar[0] = array;
        // an int has 4 bytes so we have to multiply the number of ints in array with 4
        ByteBuffer vbb = ByteBuffer.allocateDirect(mar.length * 4);
        vbb.order(ByteOrder.nativeOrder());
        IntBuffer fb = vbb.asIntBuffer();
        fb.put(mar);
        ((Buffer) fb).position(0);

        return fb;
    }
}
