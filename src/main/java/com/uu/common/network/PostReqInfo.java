/*
 * Holds only a private integer flags field initialized to zero.
 */
package com.uu.common.network;

public class PostReqInfo {
	private int flags = 0;
}
