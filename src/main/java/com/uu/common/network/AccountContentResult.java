/*
 * Generic AccountResult subtype holding one eagerly created HeaderLink instance.
 */
package com.uu.common.network;

public class AccountContentResult<TContent> extends AccountResult {
	HeaderLink headerLink = new HeaderLink();
}
