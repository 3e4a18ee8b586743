/*
 * Holds only a private integer flags field that starts at zero.
 */
package com.uu.common.network;

public class EntityReqInfo {
	private int flags = 0;
}
