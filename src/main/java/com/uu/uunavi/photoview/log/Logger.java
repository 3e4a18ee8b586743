/*
 * Logging contract that takes a tag and a message and returns an int.
 */
package com.uu.uunavi.photoview.log;

public interface Logger {

	int debug(String tag, String msg);
	
	int info(String tag, String msg);

}
