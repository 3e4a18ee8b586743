package com.uu.account.beans;

/**
 * 帐户相关文件的参数对象
 *
 */
public class AccountFileParam {
	
}
