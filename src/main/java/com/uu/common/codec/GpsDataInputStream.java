/*
 * A DataInputStream that adds a four-byte big-endian integer read using a shared scratch buffer.
 */
package com.uu.common.codec;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GpsDataInputStream extends DataInputStream {

    byte[] buffer = new byte[8];

    public GpsDataInputStream(InputStream in) {
        super(in);
    }

    public int readBigEndianInt() throws IOException {
        readFully(buffer, 0, 4);
        // Each mask strips the sign extension of its shifted byte, so the bytes 00 00 01 2C give
        // 300.
        return 
                (buffer[0] << 24) & 0xFF000000 |
                (buffer[1] << 16) &   0xFF0000 |
                (buffer[2] <<  8) &     0xFF00 |
                (buffer[3] <<  0) &       0xFF;
    }

}
