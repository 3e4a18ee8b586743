/*
 * Reads big-endian values from a wrapped stream; each read uses readFully, which blocks until
 * every byte arrives and throws EOFException if the stream ends first.
 */
package com.uu.common.util;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 添加一些封装的读取方式，该类实现了对文件、网络流的读取
 */
public class BlockedDataParser {
    DataInputStream stream = null;

    public BlockedDataParser(InputStream stream) throws IOException {
        this.stream = new DataInputStream(stream);
    }

    public final short readShort() throws IOException {
        byte[] bs = new byte[2];
        stream.readFully(bs);
        int value = 0;
        // bs[0] is sign-extended by the shift; the short cast keeps the low 16 bits, so bytes 0xFF
        // 0xFE give -2.
        value = bs[0] << 8 | (bs[1] & 0xff);
        return (short) value;
    }

    public final int readUnsignedShort() throws IOException {
        byte[] bs = new byte[2];
        stream.readFully(bs);
        int value = 0;
        // Masking both bytes keeps the result in 0..65535, so bytes 0xFF 0x01 give 65281.
        value = (bs[0] & 0xff) << 8 | (bs[1] & 0xff);
        return value;
    }

    public final int readInt() throws IOException {
        int value = 0;

        byte[] bs = new byte[4];
        stream.readFully(bs);
        ByteArrayInputStream bytesStream = new ByteArrayInputStream(bs);
        DataInputStream dis = new DataInputStream(bytesStream);
        // The four buffered bytes are decoded big-endian by a second DataInputStream.
        value = dis.readInt();

        return value;
    }

    public final byte readByte() throws IOException {
        byte[] bs = new byte[1];
        stream.readFully(bs);
        return bs[0];
    }

    public final void readFully(byte[] b) throws IOException {
        stream.readFully(b);
    }

    /**
     * Closing the DataInputStream also closes the stream passed to the constructor.
     */
    public final void close() throws IOException {
        if (stream != null) {
            stream.close();
        }
    }
}
