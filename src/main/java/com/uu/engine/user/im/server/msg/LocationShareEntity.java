/*
 * Base payload for location-sharing messages. It adds a shared id and a numeric view of the
 * inherited uucode string. The constants 20004, 20005, 20006 and 20010 are the codes for agree,
 * reject, delete and join events.
 */
package com.uu.engine.user.im.server.msg;

import com.uu.engine.user.si.common.server.bean.msg.BaseEntity;
import com.uu.json.JSONable.JSON;

/**
 * Class of Location Share Entity(位置分享信息)
 */
public class LocationShareEntity extends BaseEntity {

	/* 同意位置共享 */
	public static final int AGREED_CODE = 20004;
	
	/* 共享已删除 */
	public static final int DELETE_CODE = 20006;

	/* 拒绝位置共享 */
	public static final int REJECTED_CODE = 20005;
	
	/* 有人加入位置共享 */
	public static final int JOIN_CODE = 20010;

	/* 位置共享ID */
	String sharedId;

	/**
	 * The getter has no JSON annotation; only setSharedId maps "shared_id".
	 */
	public String getSharedId() {

		return sharedId;
	}

	public long getUUCode() {

		// Parses the uucode string from BaseEntity as a long, so "12345" gives 12345L. A null,
		// empty or non-numeric value throws NumberFormatException.
		return Long.parseLong(super.getUucode());
	}

	@JSON(name = "shared_id")
	public void setSharedId(String sharedId) {

		this.sharedId = sharedId;
	}

}
