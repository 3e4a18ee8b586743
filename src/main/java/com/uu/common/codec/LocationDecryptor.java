/*
 * Rescales a CompactLocation's coordinates from 1/2560 to 1/1024 arc-second units, converts them
 * with the native GEOHelper.decrypt and scales them back, unless the location is already marked
 * decrypted.
 */
package com.uu.common.codec;

import com.uu.common.geometry.GEOHelper;

public class LocationDecryptor {

    public static void decryptInPlace(CompactLocation cl) {
        if (!cl.decrypted) {
            int decrypted[] = GEOHelper.decrypt(
                    (int) (cl.longitudeCode / 2560.0 * 1024.0), 
                    (int) (cl.latitudeCode / 2560.0 * 1024.0));
            cl.longitudeCode =  (int) (decrypted[0] * 2560.0 / 1024.0);
            cl.latitudeCode =  (int) (decrypted[1] * 2560.0 / 1024.0);
        }
    }

}
