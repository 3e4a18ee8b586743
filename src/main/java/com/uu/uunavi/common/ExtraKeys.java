package com.uu.uunavi.common;

public class ExtraKeys {
	
	/**
	 * These are mutable statics, so any caller can change them for everyone.
	 */
	public static String calcRouteSourceKey  = "calcRouteSource";
	
	public static int defaultMode = 1;

	/** 路线编辑页的来源: 值为 SOURCE_ROUTE 时, 以 "poiItem" 为终点 */
	public static final String KEY_SOURCE = "source";

	public static final int SOURCE_ROUTE = 1;
	

}
