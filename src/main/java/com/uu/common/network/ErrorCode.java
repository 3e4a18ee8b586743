/*
 * Holds a protected code string whose default value is INVALID.
 */
package com.uu.common.network;

public class ErrorCode {
	protected String code = "INVALID";
}
