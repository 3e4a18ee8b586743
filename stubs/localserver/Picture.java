/*
 * Stand-in for the app's own REST service: a picture of digits (a PNG in a plain 3x5 dot font, dark on
 * light): the verification code the violation query's /img hands out, a car model's code at /carimg.
 */
package localserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Picture {
	private Picture() {
	}

	/** Rows of each digit 0-9, three dots a row, top first. */
	private static final String[] FONT = { "111101101101111", "010110010010111", "111001111100111",
			"111001111001111", "101101111001001", "111100111001111", "111100111101111", "111001001001001",
			"111101111101111", "111101111001111" };
	private static final int DOT = 4;

	static byte[] digits(String text) {
		int width = (text.length() * 4 + 1) * DOT;
		int height = 7 * DOT;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < height; y++) {
			raw.write(0); // no filter
			for (int x = 0; x < width; x++) {
				int col = x / DOT - 1, row = y / DOT - 1;
				boolean ink = false;
				if (col >= 0 && row >= 0 && row < 5 && col % 4 < 3 && col / 4 < text.length()) {
					ink = FONT[text.charAt(col / 4) - '0'].charAt(row * 3 + col % 4) == '1';
				}
				raw.write(ink ? 0x20 : 0xF0);
			}
		}
		try {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
			ByteArrayOutputStream header = new ByteArrayOutputStream();
			DataOutputStream h = new DataOutputStream(header);
			h.writeInt(width);
			h.writeInt(height);
			h.write(new byte[] { 8, 0, 0, 0, 0 }); // 8-bit grey
			chunk(png, "IHDR", header.toByteArray());
			ByteArrayOutputStream packed = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(packed)) {
				z.write(raw.toByteArray());
			}
			chunk(png, "IDAT", packed.toByteArray());
			chunk(png, "IEND", new byte[0]);
			return png.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		d.writeInt(data.length);
		byte[] name = type.getBytes(StandardCharsets.US_ASCII);
		d.write(name);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}
}
