/*
 * Class declaring no fields or methods.
 */
package com.uu.account.beans;

public class AccountTokenInfo {
	
}
