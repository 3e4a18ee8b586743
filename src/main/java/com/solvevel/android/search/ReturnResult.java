package com.solvevel.android.search;

/**
 * A new instance starts with code 0, equal to RET_SUCCESS, and data null.
 */
public class ReturnResult {
	public int code;
	public byte[] data;
}
