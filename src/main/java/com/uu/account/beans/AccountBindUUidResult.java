/*
 * Request result subtype adding no members to AccountRequestResult.
 */
package com.uu.account.beans;

public class AccountBindUUidResult extends AccountRequestResult {
	
}
