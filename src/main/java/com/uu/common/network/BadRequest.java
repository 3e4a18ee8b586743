/*
 * JSONable holder for the message text SafeRequest reads from 400 bodies.
 */
package com.uu.common.network;

import com.uu.common.json.JSONable;

public class BadRequest extends JSONable {
	String message;
}
