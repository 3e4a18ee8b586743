/*
 * Failed-request record for the system message request. Its constructor presets id "SystemMsgReq"
 * and code 1, the code ReqFaildClassSelector maps back to this class.
 */
package com.uu.engine.user.aroundthing.asklife.bean.reqcache;

/**
 * 系统消息请求的 失败缓存类型
 *
 */
public class SystemMsgReqFailed extends RequestFailedCache{
	public static final int FAILED_CODE_SYSTEMMSG = 0x01;
	public static final String FAILED_ID_SYSTEMMSG = "SystemMsgReq";
	public SystemMsgReqFailed(){
		setId(FAILED_ID_SYSTEMMSG);
		setCode(FAILED_CODE_SYSTEMMSG);
	}
}
