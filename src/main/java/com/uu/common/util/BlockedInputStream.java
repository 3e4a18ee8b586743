package com.uu.common.util;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/** Blocks the process of inputStream until get sufficient bytes */
public class BlockedInputStream extends DataInputStream{
	
	/**
	 * Scratch buffer shared by the read methods, so one instance must not be read from two threads
	 * at once.
	 */
	byte[] buffer = new byte[8];
	
	public BlockedInputStream(InputStream in){
		super(in);
	}
	
	/** little endian 2B*/
	public final short readLittleShort() throws IOException{
		readFully(buffer, 0, 2);
		// Example: bytes 34 12 give 0x1234.
		return (short)((buffer[1]&0xff)<<8 | (buffer[0]&0xff));
	}
	
	/** little endian 4B */
	public final int readLittleInt() throws IOException{
		readFully(buffer, 0, 4);
		// Masking each term after the shift keeps sign extension from the lower bytes out of the
		// higher bits.
		return 	 buffer[3] << 24 & 0xFF000000 |
					  buffer[2] << 16 & 0x00FF0000 |
					  buffer[1] << 8 & 0x0000FF00 |
					  buffer[0] & 0x000000FF;
	}
	
	/** big endian 4B */
	public final int readBigInt() throws IOException{
		readFully(buffer, 0, 4);
		return 	 buffer[0] << 24 & 0xFF000000 |
				 buffer[1] << 16 & 0x00FF0000 |
				 buffer[2] << 8 & 0x0000FF00 |
				 buffer[3] & 0x000000FF;
	}
	
	/** reads and discards 100 bytes from the underlying stream */
	public final void skipBlock() throws IOException{
		byte[] b = new byte[100];
		int read = 0;
		// If the stream ends early, read returns -1, which is reported as an EOFException.
		int r = in.read(b);
		if(r < 0) throw new EOFException();
		read += r;
		while(read< 100){
			byte[] temp = new byte[100-read];
			r = in.read(temp);
			if(r < 0) throw new EOFException();
			read += r;
		}
		
	}
	
	public final void skipAhead(int n) throws IOException{
		// skip may skip fewer than n bytes, so keep skipping until n bytes are consumed.
		long remaining = n;
		while(remaining > 0){
			long s = super.skip(remaining);
			if(s <= 0){
				if(read() < 0) throw new EOFException();
				s = 1;
			}
			remaining -= s;
		}
	}

}
