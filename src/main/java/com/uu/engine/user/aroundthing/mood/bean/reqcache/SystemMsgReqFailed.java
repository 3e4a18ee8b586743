package com.uu.engine.user.aroundthing.mood.bean.reqcache;

/**
 * <p>
 * Title: SystemMsgReqFailed.java
 * </p>
 * <p>
 * Description: 缓存 读取最新系统消息 Post 失败
 * </p>
 * 
 */

public class SystemMsgReqFailed extends RequestFailedCache {
	public static final int		FAILED_CODE_SYSTEMMSG	= 1;
	public static final String	FAILED_ID_SYSTEMMSG		= "SystemMsgReq";

	/**
	 * Fixing id and code here makes the cached entry match the selector's switch when it is read
	 * back.
	 */
	public SystemMsgReqFailed() {
		setId(FAILED_ID_SYSTEMMSG);
		setCode(FAILED_CODE_SYSTEMMSG);
	}

}
