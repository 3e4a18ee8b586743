/*
 * Request result subtype that declares no members of its own.
 */
package com.uu.account.beans;

public class AccountRegisterResult extends AccountRequestResult {
	
}
