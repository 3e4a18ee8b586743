/*
 * Converts text to and from a reversible byte form. encrypt URL-encodes the text, XORs every byte
 * with 0x41, reverses the order and prefixes a two-byte marker. decrypt undoes those steps when
 * the marker is present. FileUtil stores and reads files in this form.
 */
package com.uu.uunavi.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class EnDecryptionUtil {

    /**
     * For example, "ab" is unchanged by URL encoding, then becomes 0x23, 0x20 after the XOR and
     * reversal, following the marker. URL encoding keeps every char below 0x80, so each one fits
     * in a single byte.
     */
    public static String encrypt(String respOrigin) {
        respOrigin = URLEncoder.encode(respOrigin);
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            baos.write(0x40);
            baos.write(0x21);
            byte[] data = new byte[respOrigin.length()];
            for (int i = 0; i < respOrigin.length(); i++) {
                data[respOrigin.length() - i - 1] = (byte) (respOrigin.charAt(i) ^ 0x41);
            }
            baos.write(data, 0, data.length);
            baos.flush();
        } catch (Exception e) {
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return baos.toString();
    }

    /**
     * Data without the marker is copied unchanged and only URL-decoded. Any exception, such as an
     * array shorter than two bytes, leaves respValue null, so the method returns null.
     */
    public static String decrypt(byte[] data) {
        String respValue = null;
        int i;
        byte[] truePartBytes;
        truePartBytes = new byte[data.length];
        try {
            int length = 0;
            if (data[0] == 0x40 && data[1] == 0x21) {
                truePartBytes = new byte[data.length - 2];
                for (i = data.length - 1; i >= 2; i--) {
                    truePartBytes[length++] = (byte) (data[i] ^ 0x41);
                }

            } else {
                for (int j = 0; j < data.length; j++) {
                    truePartBytes[j] = data[j];
                }
            }
            respValue = new String(truePartBytes);

        } catch (Exception e) {

        }
        if (respValue != null)
            respValue = URLDecoder.decode(respValue);
        return respValue;
    }
}
