/*
 * Failure record for the case where requests for all contacts failed. The constructor sets the id
 * and the code to the constants below, so every instance carries the same identity.
 */
package com.uu.engine.user.im.bean.reqcache;

/** 所有联系人都请求失败的保存数据对象 */
public class AllReqFailedCache extends RequestFailedCache {
	public static final String FAILED_ID_ALL = "AllReqFailedCache";
	public static final int FAILED_CODE_ALL = 3;

	public AllReqFailedCache() {
		super();
		setId(FAILED_ID_ALL);
		setCode(FAILED_CODE_ALL);
	}
}
