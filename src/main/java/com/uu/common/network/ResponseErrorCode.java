/*
 * Declares an empty class with no fields or methods.
 */
package com.uu.common.network;

public class ResponseErrorCode {
}
