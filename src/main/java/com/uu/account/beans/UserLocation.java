package com.uu.account.beans;

import com.uu.common.json.JSONable;

/**
 * 
 * 帐户地址存储对象
 *
 */
public class UserLocation extends JSONable {
	
}
