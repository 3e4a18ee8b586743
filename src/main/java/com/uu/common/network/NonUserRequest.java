/*
 * Abstract SafeRequest subtype that adds no members of its own.
 */
package com.uu.common.network;

public abstract class NonUserRequest extends SafeRequest {
	
}
