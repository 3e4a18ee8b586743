/*
 * Forwards an error message to Android's Log.e under the given tag.
 */
package com.uu.uunavi.util;

import android.util.Log;

public class LogUtil {
    
    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }
}
