/*
 * Request result subtype adding no fields to AccountRequestResult.
 */
package com.uu.account.beans;

public class AccountAutoMakeResult extends AccountRequestResult {
	
}
