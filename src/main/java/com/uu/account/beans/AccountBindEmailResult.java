/*
 * Request result subtype that adds nothing to AccountRequestResult.
 */
package com.uu.account.beans;

public class AccountBindEmailResult extends AccountRequestResult {
	
}
