/*
 * Request result adding a private code string that starts empty.
 */
package com.uu.account.beans;

public class AccountVerifyCodeResult extends AccountRequestResult {
	private String code = "";
}
