/*
 * Turns text into a reversible encoded form and back. encodeUrl URL-encodes the text, writes a
 * two-byte marker, then writes each character reversed and XOR-masked. decodeUrl checks for the
 * marker, undoes the reverse and mask, and URL-decodes the result. Both directions use the
 * URLEncoder and URLDecoder overloads that take the default charset.
 */
package com.uu.uunavi.util.storage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class UrlCodec {
	  
    // Writes the "@!" marker followed by the URL-encoded text reversed and XOR-masked with 0x41
    public static String encodeUrl(String url) {
	// URLEncoder output is ASCII, so each char fits in one byte, and XOR with 0x41 keeps it below
	// 0x80.
	String encodeUrl = URLEncoder.encode(url);
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            out.write(0x40);
            out.write(0x21);
            byte[] bytes = new byte[encodeUrl.length()];
            for (int i = 0; i < encodeUrl.length(); i++) {
                // Writing from the end reverses the order. For example, "ab" becomes the masked
                // 'b' followed by the masked 'a'.
                bytes[encodeUrl.length() - i - 1] = (byte) (encodeUrl.charAt(i) ^ 0x41);
            }
            out.write(bytes, 0, bytes.length);
           
            out.flush();
        } catch (Exception e) {
        } finally {
        	if(null != out){
        		try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
        }
        // Closing a ByteArrayOutputStream has no effect, so its bytes can still be read here; they
        // are decoded with the default charset.
        return out.toString();
    }
 
    // Undoes encodeUrl when the "@!" marker is present, otherwise decodes the bytes as they are
    public static String decodeUrl(byte[] bytes) {
    	String url = null;
        try {
            byte[] newbytes = null;
            // An array shorter than two bytes throws here. The exception is swallowed below, so
            // the method returns null.
            if ((bytes[0] == 0x40) && (bytes[1] == 0x21)) {
                newbytes = new byte[bytes.length - 2];
                // Reading from the last byte back to index 2 undoes both the reversal and the
                // mask. The last input byte becomes newbytes[0].
                for (int i = bytes.length - 1; i >= 2; i--) {
                    newbytes[bytes.length - i - 1] = (byte) (bytes[i] ^ 0x41);
                }
            } else {
                newbytes = new byte[bytes.length];
                for (int i = 0; i < bytes.length; i++) {
                    newbytes[i] = bytes[i];
                }
            }
            
            if(null != newbytes){
            	 url = new String(newbytes);
            }
            
        } catch (Exception e) {
        }
    
        if(null != url){
        	// URL-decoding runs only when the byte stage produced a string; otherwise null is
        	// returned.
        	url = URLDecoder.decode(url);
          
        }
       
        return url;
    }
    
}
