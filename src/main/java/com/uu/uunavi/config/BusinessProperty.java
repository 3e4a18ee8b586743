/*
 * Wraps a private map from string keys to string values and exposes no methods.
 */
package com.uu.uunavi.config;

import java.util.HashMap;

public class BusinessProperty {
	private HashMap<String, String> properties = new HashMap<String, String>();
}
