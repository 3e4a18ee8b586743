package com.uu.uunavi.common;

public class ExtraKeys {
	
	/**
	 * These are mutable statics, so any caller can change them for everyone.
	 */
	public static String calcRouteSourceKey  = "calcRouteSource";
	
	public static int defaultMode = 1;
	

}
