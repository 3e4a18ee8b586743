package com.uu.uunavi.common;

import java.util.HashMap;
import java.util.Map;

public class ServiceTypeNames {
	
	private static Map<Integer, String> serviceTypeNames = new HashMap<>();
	
	static {
		// Types 2 and 3 share one name. Unknown types return null.
		serviceTypeNames.put(3, "包次服务");
		serviceTypeNames.put(2, "包次服务");
		serviceTypeNames.put(1, "包时服务");
		
	}
	
	public static String getServiceTypeName(int type) {
		return serviceTypeNames.get(type);
	}
	
}
