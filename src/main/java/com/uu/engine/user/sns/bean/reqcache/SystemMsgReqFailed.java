/*
 * Failed-request record whose constructor sets id to "SystemMsgReq" and code to 1. That is the
 * code ReqFaildClassSelector maps to this class.
 */
package com.uu.engine.user.sns.bean.reqcache;

public class SystemMsgReqFailed extends RequestFailedCache {
    public static final String FAILED_ID_SYSTEMMSG = "SystemMsgReq";
    public static final int FAILED_CODE_SYSTEMMSG = 1;

    public SystemMsgReqFailed() {
        super();
        setId(FAILED_ID_SYSTEMMSG);
        setCode(FAILED_CODE_SYSTEMMSG);
    }

}
