/*
 * Failure record for system-message requests. The constructor fixes the id string and code 0x4 (4)
 * for every instance.
 */
package com.uu.engine.user.im.bean.reqcache;

public class SystemMsgReqFailed extends RequestFailedCache {
	public static final String FAILED_ID_SYSTEMMSG = "SystemMsgReqFailed";
	public static final int FAILED_CODE_SYSTEMMSG = 0x4;

	public SystemMsgReqFailed() {
		setId(FAILED_ID_SYSTEMMSG);
		setCode(FAILED_CODE_SYSTEMMSG);
	}
}
