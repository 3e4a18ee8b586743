/*
 * Holds one shared Logger, a LoggerDefault, for the photo view code.
 */
package com.uu.uunavi.photoview.log;

public final class LogManager {
	
	private static Logger logger = new LoggerDefault();
	
	public static Logger getLogger() {
		return logger;
	}

}
