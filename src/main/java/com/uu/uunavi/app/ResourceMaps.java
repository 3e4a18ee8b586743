/*
 * Exposes two public static HashMaps keyed by String that any code may read or change directly.
 * HashMap has no locking of its own.
 */
package com.uu.uunavi.app;

import com.uu.uunavi.biz.violation.ViolationArea;
import com.uu.uunavi.biz.violation.ViolationResponse;

import java.util.HashMap;

public class ResourceMaps {

	public static HashMap<String, ViolationResponse> primaryMap = new HashMap<String, ViolationResponse>();
	public static HashMap<String, ViolationArea> secondaryMap = new HashMap<String, ViolationArea>();

}
