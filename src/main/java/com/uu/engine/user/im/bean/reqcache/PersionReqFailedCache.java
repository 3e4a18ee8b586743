/*
 * Failure record for contact-list requests. The constructor sets code 2, which
 * ReqFaildClassSelector maps back to this class, and leaves the id unset.
 */
package com.uu.engine.user.im.bean.reqcache;

/** 联系人列表请求失败的保存数据对象 */
public class PersionReqFailedCache extends RequestFailedCache {
	public static final int FAILED_CODE_PERSION = 2;

	public PersionReqFailedCache() {
		super();
		setCode(FAILED_CODE_PERSION);
	}

}
