/*
 * Failure record for group-list requests. The constructor sets code 1, which ReqFaildClassSelector
 * maps back to this class, and leaves the id unset.
 */
package com.uu.engine.user.im.bean.reqcache;

/** 群组列表请求失败的保存数据对象 */
public class GroupReqFailedCache extends RequestFailedCache {
	public static final int FAILED_CODE_GROUP = 1;

	public GroupReqFailedCache() {
		super();
		setCode(FAILED_CODE_GROUP);
	}
}
