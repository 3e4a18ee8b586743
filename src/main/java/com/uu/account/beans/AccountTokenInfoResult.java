/*
 * Request result subtype with no members beyond AccountRequestResult.
 */
package com.uu.account.beans;

public class AccountTokenInfoResult extends AccountRequestResult {

}
