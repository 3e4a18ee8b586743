/*
 * Sends debug and info messages to android.util.Log and returns the int that call returns.
 */
package com.uu.uunavi.photoview.log;

import android.util.Log;

public class LoggerDefault implements Logger {

	@Override
	public final int debug(String tag, String msg) {
		int retval = 0;
		retval = Log.d(tag, msg);
		return retval;
	}

	@Override
	public final int info(String tag, String msg) {
		int retval = 0;
		retval = Log.i(tag, msg);
		return retval;
	}

}
