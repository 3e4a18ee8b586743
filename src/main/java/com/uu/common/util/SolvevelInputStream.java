/*
 * A DataInputStream subclass whose protected constructor wraps a null stream.
 */
package com.uu.common.util;

import java.io.DataInputStream;

public class SolvevelInputStream extends DataInputStream {

    protected SolvevelInputStream() {
        super(null);
    }
}
