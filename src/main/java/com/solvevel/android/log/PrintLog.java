/*
 * Offers static log calls taking a tag and message, some with a Throwable, so call sites compile
 * and run with no effect.
 */
package com.solvevel.android.log;

// Logging is disabled; all methods do nothing.
public class PrintLog {

	public static void e(String name, String sinfo, Throwable t) {  
	}	
	public static void e(String name, String sinfo) {  
	}	
	public static void w(String name, String sinfo) {  
	}	
	public static void i(String name, String sinfo) {  
	}	
	
	public static void d(String name, String sinfo,Throwable t) {  
	}	
	public static void d(String name, String sinfo) {  
	}	

	public static void v(String name, String sinfo) {  
	}	
}
