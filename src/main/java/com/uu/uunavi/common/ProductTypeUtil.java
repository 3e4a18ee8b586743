/*
 * Looks up a product type's display name in a static table filled once when the class loads.
 */
package com.uu.uunavi.common;

import java.util.HashMap;
import java.util.Map;

public class ProductTypeUtil {
	
	private static Map<Integer, String> productTypeNames = new HashMap<>();
	
	static {
		// Types 3 and 2 share one name, and any type besides 1 to 3 gets null from the lookup.
		productTypeNames.put(3, "包次服务");
		productTypeNames.put(2, "包次服务");
		productTypeNames.put(1, "包时服务");
		
	}
	
	public static String getProductTypeName(int type) {
		return productTypeNames.get(type);
	}
	
}
