/*
 * Reads big-endian values from an in-memory byte array through a cursor. The limit is fixed at the
 * array length, and each read checks canRead first, throwing EOFException without moving the
 * position when too few bytes remain.
 */
package com.uu.common.util;

import java.io.EOFException;
import java.io.IOException;

/**
 * <br />
 * 读取字节流，主要是实现了将二进制文件中的字节流通过byte，int显示的处理方式。<br />
 */
public class ByteArrayStream {

    /**
     * The caller's array is kept as given; later changes to it show up in reads.
     */
    private byte[] data;
    /** Current position */
    private int position;
    /** the limit */
    private int limit;

    public ByteArrayStream(byte[] buf) {
        data = buf;
        position = 0;
        limit = data.length;
    }

    public final void readBytes(byte[] buf) throws IOException {
        if (canRead(buf.length)) {
            System.arraycopy(data, position, buf, 0, buf.length);
            position += buf.length;
        } else {
            throw new EOFException();
        }

    }

    public final short readUnsignedByte() throws IOException {
        if (canRead(1)) {
            // Masking returns the byte as 0..255, so 0xFF reads as 255 instead of -1.
            short ret = (short) (data[position] & 0xFF);
            position += 1;
            return ret;
        } else {
            throw new EOFException();
        }
    }

    public final short readShort() throws IOException {
        if (canRead(2)) {
            short ret = (short) ((data[position] & 0xFF) << 8 | (data[position + 1] & 0xFF));
            position += 2;
            return ret;
        } else {
            throw new EOFException();
        }
    }

    public final int readInt() throws IOException {
        if (canRead(4)) {
            // Each byte is shifted into place and masked, so bytes 0x80 0x00 0x00 0x01 give
            // 0x80000001, a negative int.
            int ret = data[position] << 24 & 0xFF000000 | data[position + 1] << 16 & 0x00FF0000 | data[position + 2] << 8 &
                0x0000FF00 | data[position + 3] & 0x000000FF;
            position += 4;
            return ret;
        } else {
            throw new EOFException();
        }
    }

    public final void setPosition(int pos) {
        // The position is stored as given; reads only check that limit - position covers their
        // length.
        position = pos;
    }

    public final int getPosition() {
        return position;
    }

    private boolean canRead(int i) {
        // True when at least i bytes remain; with limit 10 and position 7, readInt fails because 3
        // is less than 4.
        if (i <= limit - position) {
            return true;
        } else {
            return false;
        }
    }
}
