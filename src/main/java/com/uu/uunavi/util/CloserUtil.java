/*
 * Closes each non-null argument in turn and catches any Throwable, so one failed close does not
 * stop the rest. Each failure's stack trace is logged through SimpleLog.
 */
package com.uu.uunavi.util;

import android.util.Log;

import com.uu.common.log.SimpleLog;

import java.io.Closeable;

public class CloserUtil {

    public static void closeQuietly(Closeable... closeables) {
        for (int i = 0, length = closeables.length; i < length; i++) {
            Closeable closeable = closeables[i];
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Throwable e) {
                    SimpleLog.logError("solvevel", Log.getStackTraceString(e));
                }
            }
        }
    }

}
