/*
 * JSONable subclass that adds no fields or methods of its own.
 */
package com.uu.common.network;

import com.uu.common.json.JSONable;

public class AccountLoginResult extends JSONable {
}
